/*
 * Builds the home screen: a logo, product and license details, the current project's file name, a
 * grid of shortcut items for the registered data categories, and a news area with actionable
 * notices. The constructor lays out everything except the notices. viewSelected starts a
 * background check for updates, license expiry, contribution prompts and cloud projects or
 * changes, then rebuilds the news area on the event thread. Each notice gets a button that this
 * panel listens to, and actionPerformed works out which notice was clicked by comparing the event
 * source with the button fields that the latest rebuild stored.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
import com.renriRo.ranchManager.data.synchronization.RMOpenStatus;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.UpdatesSummaryGuidePage;
import com.renriRo.ranchManager.ui.main.cloud.CloudSynchAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveProjectFromCloudAction;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;

public class RanchManagerHomePanel extends CategoryPanel implements ActionListener
	{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Places content on a grid. Column 0 holds the logo across rows 0 and 1, with the info block
	 * in row 2. Column 1 holds the project header in row 0, the category items in row 1 and the
	 * news area in row 2. Only the news area has vertical weight, so it takes any extra height.
	 */
	public RanchManagerHomePanel()
		{
		super();
		
		setLayout(new BorderLayout());
		
		JPanel contentPane = new JPanel(new RanchManagerGridBagLayout());
		contentPane.setBackground(Color.white);
		GridBagConstraints gc = new GridBagConstraints();
		
		setBackground(Color.white);
				
		// The logo is scaled to 258x500 by UIHelper, and the label is given the same scaled size,
		// so the image fills the label exactly at any display scale.
		Image background = UIMainConstants.loadImage("I_LARGE_LOGO").getImage().getScaledInstance(UIHelper.getScaledWidth(258), UIHelper.getScaledHeight(500), Image.SCALE_SMOOTH);
		JLabel logoPanel = new JLabel(new ImageIcon(background));
		logoPanel.setPreferredSize(UIHelper.getScaledDimension(new Dimension(258, 500)));
		logoPanel.setMinimumSize(UIHelper.getScaledDimension(new Dimension(258, 500)));

	    gc.gridx = 0; 
	    gc.gridy = 0;
	    gc.weightx = 0.0; 
	    gc.weighty = 0.0; 
	    gc.gridheight = 2;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.insets = new Insets(10,20,10,10);
	    contentPane.add(logoPanel, gc);

	    JPanel infoPanel = new JPanel();
	    infoPanel.setBackground(Color.white);
	    new BoxLayout(infoPanel, BoxLayout.Y_AXIS);
	    infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
	    // Caps the info block's width at the logo's preferred width so it never widens column 0
	    // past the logo.
	    infoPanel.setMaximumSize(new Dimension(logoPanel.getPreferredSize().width, infoPanel.getMaximumSize().height)); 
	    // gc still carries fill BOTH and weightx 0 from the logo, so the info block fills its cell
	    // in column 0 without claiming extra width.
	    gc.gridy = 2;
	    gc.gridheight = 1;
	    gc.weighty = 0.0; 
	    gc.insets = new Insets(2,20,10,10);
	    JLabel byLabel = new JLabel("By Example Software Co.", JLabel.LEFT);
	    UIHelper.updateFont(byLabel, Font.BOLD, true);
	    infoPanel.add(byLabel);
	    
	    infoPanel.add(Box.createRigidArea(new Dimension(0,10)));
	    JLabel buildLabel = new JLabel("Build ID: 20191106-A", JLabel.LEFT);
	    infoPanel.add(buildLabel);
	    
	    infoPanel.add(Box.createRigidArea(new Dimension(0,5)));
	    // The license number comes from the registration code; the same code is appended to the
	    // web pages opened by the renew and contribute buttons.
	    JLabel licenseNoLabel = new JLabel("License No: " + ((RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode())), JLabel.LEFT);
	    infoPanel.add(licenseNoLabel);
	    infoPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

	    contentPane.add(infoPanel, gc);
	    
	    JPanel headerPanel = new JPanel();
	    headerPanel.setBackground(Color.white);
	    headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	    String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
	    // Takes the text after the last separator to show only the file name. A backslash is
	    // looked for first and a forward slash only when there is none, so "C:\herd\cows.rmp" and
	    // "/home/x/cows.rmp" both show "cows.rmp". A path with no separator is shown whole.
	    int index = projectPath.lastIndexOf("\\");
	    if(index == -1)
	    	index = projectPath.lastIndexOf("/");
	    String fileName =  (index == -1) ? projectPath : projectPath.substring(index+1);
	    
	    JLabel projectLabel = new JLabel("Current Project:", JLabel.LEFT);
	    UIHelper.updateFont(projectLabel, Font.BOLD,  true);
	    headerPanel.add(projectLabel);

	    JLabel projectTitle = new JLabel(fileName, JLabel.LEFT);
	    headerPanel.add(projectTitle);	    

	    // gridheight is still 1 from the info block. weightx 1.0 here makes column 1 take all
	    // extra horizontal space.
	    gc.gridx = 1; 
	    gc.gridy = 0;
	    gc.insets = new Insets(10,10,10,20);
	    gc.weightx = 1.0; 
	    gc.weighty = 0.0; 
	    contentPane.add(headerPanel, gc);

	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setBackground(Color.white);
	    gc.gridy = 1;
	    gc.weighty = 0.0; 
	    gc.insets = new Insets(5,10,10,20);
	    RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();
	    // The raw Vector holds RanchManagerCategory entries and is cast one by one below.
	    Vector categories = config.getRegistrationCategories();
	    Vector<JMenuItem> columnOne = new Vector<JMenuItem>();
	    Vector<JMenuItem> columnTwo = new Vector<JMenuItem>();
	    Vector<JMenuItem> columnThree = new Vector<JMenuItem>();
	    Vector<JMenuItem> overflow = new Vector<JMenuItem>();
	    for(int idx = 0; idx < categories.size(); idx++)
	    	{
	    	RanchManagerCategory category = (RanchManagerCategory)categories.elementAt(idx);
	    	DataCategory dataCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(category.getCategoryId());
	    	// Categories registered in the configuration but absent from the data model get no
	    	// item.
	    	if(dataCategory == null)
	    		continue;
	    	PresentationDetails categoryPresentationDetails = dataCategory.getEntityTypeManager().getPresentationDetails();
	    	CategoryAction categoryAction = new CategoryAction(category.getCategoryId(),  categoryPresentationDetails.getHomeIcon(), categoryPresentationDetails.getTitle());
	    	JMenuItem categoryItem = new JMenuItem(categoryAction); 
	    	// A category id containing "animal" (any case) goes to column one and one containing
	    	// "breed" goes to column two. The animal test runs first, so an id containing both
	    	// words lands in column one. Every other id waits in overflow.
	    	if(category.getCategoryId().toLowerCase().indexOf("animal") >= 0)
	    		columnOne.add(categoryItem);
	    	else if(category.getCategoryId().toLowerCase().indexOf("breed") >= 0)
	    		columnTwo.add(categoryItem);
	    	else
	    		overflow.add(categoryItem);
	    	}
	    
	    	// With a short first column, spread the remaining categories over the first two columns
	    	if(columnOne.size() < 7)
	    		{
	    		int added = 0;
	    		for(int idx = 0; idx < overflow.size(); idx++)
	    			{
	    			if((idx % 2) == 0)
	    				{
	    				columnOne.add(overflow.get(idx));
	    				}
	    			else
	    				{
	    				columnTwo.add(overflow.get(idx));
	    				}
	    			added++;
	    			}
	    		for(int idx = added; idx < overflow.size(); idx++)
	    			{
	    			columnThree.add(overflow.get(idx));
	    			}
	    		overflow.removeAllElements();
	    		}
	    	else
	    		columnThree = overflow;
	    	
	    buttonPanel.setLayout(new RanchManagerGridBagLayout());
	    GridBagConstraints bpGC = new GridBagConstraints();
	    
	    int maxY = 0;
	    // Each column restarts at gridy 0 and stacks its items downward. weighty 1.0 shares the
	    // button panel's height evenly among the rows.
	    bpGC.gridx = 0;
	    bpGC.gridy = 0;
	    bpGC.weighty = 1.0;
	    bpGC.weightx = 1.0;
	    bpGC.fill = GridBagConstraints.HORIZONTAL;
	    for(int idx = 0; idx < columnOne.size(); idx++)
	    	{
	    	buttonPanel.add(columnOne.get(idx), bpGC);
	    	bpGC.gridy++;
	    	if(bpGC.gridy > maxY)
	    		maxY = bpGC.gridy;
	    	}
	    bpGC.gridx = 1;
	    bpGC.gridy = 0;
	    for(int idx = 0; idx < columnTwo.size(); idx++)
	    	{
	    	buttonPanel.add(columnTwo.get(idx), bpGC);
	    	bpGC.gridy++;
	    	if(bpGC.gridy > maxY)
	    		maxY = bpGC.gridy;
	    	}
	    bpGC.gridx = 2;
	    bpGC.gridy = 0;
	    for(int idx = 0; idx < columnThree.size(); idx++)
	    	{
	    	buttonPanel.add(columnThree.get(idx), bpGC);
	    	bpGC.gridy++;
	    	if(bpGC.gridy > maxY)
	    		maxY = bpGC.gridy;
	    	}
	    	
	    contentPane.add(buttonPanel, gc);
	    
	    m_newsPanel = new JPanel();
	    m_newsPanel.setLayout(new RanchManagerGridBagLayout());
	    m_newsPanel.setBackground(Color.white);
	    gc.gridy = 2;
	    gc.gridheight = 1;
	    gc.weighty = 1.0;
	    gc.insets = new Insets(2,10,10,20);
	    contentPane.add(m_newsPanel, gc);
	    
	    // The content has a fixed scaled 1024x768 size. On smaller windows the scroll pane scrolls
	    // it rather than squeezing it; the vertical bar is always shown and the horizontal one
	    // only when needed.
	    contentPane.setMinimumSize(UIHelper.getScaledDimension(new Dimension(1024, 768)));
	    contentPane.setPreferredSize(UIHelper.getScaledDimension(new Dimension(1024, 768)));
	    JScrollPane scrollPane = new JScrollPane(contentPane,
		   						   JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		   						   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    scrollPane.setBorder(new LineBorder(Color.white));
	    add(scrollPane, BorderLayout.CENTER);
		}
	
	/**
	 * Nothing to release, because every notice component is rebuilt by viewSelected.
	 */
	@Override
	public void cleanUI() {}

	@Override
	public void viewSelected() 
		{
		SwingWorker<RMOpenStatus, Void> worker = new SwingWorker<RMOpenStatus, Void>() 
			{
			@Override
			protected RMOpenStatus doInBackground() throws Exception 
				{
				RMSynchManager synch = new RMSynchManager();
				// The starting status comes from the synch manager; the cloud expiry and
				// contribute flags read in done come only from it and are not changed here.
				RMOpenStatus status = synch.getRMOpenStatus();
				
				// Only a result of exactly 1 sets the update flag.
				if(UpdatesSummaryGuidePage.checkForUpdate() == 1)
					status.m_upateAvaiable = true; 
				// The cloud checks run only when a synch license number is configured; otherwise
				// the receive and synch flags keep whatever getRMOpenStatus returned.
				if(!RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals(""))
					{
					if(RanchManagerApplication.getConfigurationInfo().isMaster())
						{
						RMSynchManager synchManager = new RMSynchManager();
						ProjectDevicePairLists projects = synchManager.getAvailableProjectsForMaster();
						// projectList and deviceList are read at the same index as paired entries.
						// The first project whose device is not the cloud backup marks a project
						// to receive, and the loop stops there.
						for(int idx = 0; idx < projects.projectList.size(); idx++)
							{
							if(!projects.deviceList.elementAt(idx).equals("RM Cloud Backup"))
								{
								status.m_shouldReceiveProject = true;
								break;
								}
							}
						// Reset to false, then set on the first device in the synch list that
						// reports changes; the break skips checking the remaining devices.
						status.m_shouldPerformSynch = false;
						SortedVector synchDeviceList = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getSynchDeviceList();
						for(int idx = 0; idx < synchDeviceList.size(); idx++)
							{
							String deviceID = (String)synchDeviceList.elementAt(idx);
							if(synchManager.checkForChangesFromDevice(deviceID))
								{
								status.m_shouldPerformSynch = true;
								break;
								}							
							}
						}
					else
						{
						// A non-master device offers a project when any are available and offers a
						// synch when the master has changes.
						RMSynchManager synchManager = new RMSynchManager();
						status.m_shouldReceiveProject = (synchManager.getAvailableProjects(true).size() > 0);
						status.m_shouldPerformSynch = synchManager.checkForChangesFromMaster(true);
						}
					}
				return(status);
				}

			@Override
			protected void done()
				{
				try
					{
					// If doInBackground threw, get rethrows and the catch below skips the rebuild,
					// so the previous notices stay on screen.
					RMOpenStatus status = get();
					
					// Each previous button is detached from this listener and its field cleared
					// before the new ones are made. Because actionPerformed matches on these
					// fields, a notice that has gone away can no longer trigger its action.
					JTextArea updatePanel = null;
					if(m_updateButton != null)
						m_updateButton.removeActionListener(RanchManagerHomePanel.this);
					m_updateButton = null;
					JTextArea renewPanel = null;
					if(m_renewButton != null)
						m_renewButton.removeActionListener(RanchManagerHomePanel.this);
					m_renewButton = null;
					JTextArea contributePanel = null;
					if(m_contributeButton != null)
						m_contributeButton.removeActionListener(RanchManagerHomePanel.this);
					m_contributeButton = null;
					JTextArea receiveProjectPanel = null;
					if(m_receiveProjectButton != null)
						m_receiveProjectButton.removeActionListener(RanchManagerHomePanel.this);
					m_receiveProjectButton = null;
					JTextArea performSynchPanel = null;
					if(m_performSynchButton != null)
						m_performSynchButton.removeActionListener(RanchManagerHomePanel.this);
					m_performSynchButton = null;
					if(status.m_upateAvaiable)
						{
						updatePanel = new JTextArea("- There are updates available. Would you like to see what's new?");
						updatePanel.setLineWrap(true);
						updatePanel.setWrapStyleWord(true);
						updatePanel.setForeground(Color.blue);
						updatePanel.setFont(UIHelper.updateLabelFont(updatePanel.getFont()));
						m_updateButton = new JButton("Check now!");
						m_updateButton.addActionListener(RanchManagerHomePanel.this);
						m_updateButton.setForeground(updatePanel.getForeground());
						}
					// Three wordings: expired and expiring together, or expired alone, show in
					// red; expiring alone shows in magenta. All three get the same renew button,
					// coloured to match.
					if(status.m_rmCloudExpired || status.m_rmCloudExpiring)
						{
						if(status.m_rmCloudExpired && status.m_rmCloudExpiring)
							{
							renewPanel = new JTextArea("- You have one or more expired RM Cloud licenses, as well as one ore more licenses about to expire. Would you like to renew now?");
							renewPanel.setLineWrap(true);
							renewPanel.setWrapStyleWord(true);
							renewPanel.setForeground(Color.red);
							renewPanel.setFont(UIHelper.updateLabelFont(renewPanel.getFont()));
							}
						else if(status.m_rmCloudExpired)
							{
							renewPanel = new JTextArea("- You have one or more expired RM Cloud licenses. Would you like to renew now?");
							renewPanel.setLineWrap(true);
							renewPanel.setWrapStyleWord(true);
							renewPanel.setForeground(Color.red);
							renewPanel.setFont(UIHelper.updateLabelFont(renewPanel.getFont()));
							}
						else
							{
							renewPanel = new JTextArea("- You have one or more RM Cloud licenses that are about to expire. Would you like to renew now?");
							renewPanel.setLineWrap(true);
							renewPanel.setWrapStyleWord(true);
							renewPanel.setForeground(Color.magenta);
							renewPanel.setFont(UIHelper.updateLabelFont(renewPanel.getFont()));
							}
						renewPanel.setLineWrap(true);
						renewPanel.setWrapStyleWord(true);
						m_renewButton = new JButton("Renew now!");
						m_renewButton.setForeground(renewPanel.getForeground());
						m_renewButton.addActionListener(RanchManagerHomePanel.this);
						}
					if(status.m_promptToContribute)
						{
						contributePanel = new JTextArea("- It has been awhile since your last contribution. We rely on your contributions to keep Ranch Manager 'Open'. Would you like to make a license contribution now? Your contribution is treated as a software license, and is a valid business expense.");
						contributePanel.setLineWrap(true);
						contributePanel.setWrapStyleWord(true);
						contributePanel.setForeground(new Color(25,144,0));
						contributePanel.setFont(UIHelper.updateLabelFont(contributePanel.getFont()));
						m_contributeButton = new JButton("Contribute now!");
						m_contributeButton.addActionListener(RanchManagerHomePanel.this);
						m_contributeButton.setForeground(contributePanel.getForeground());
						}
					
					if(status.m_shouldReceiveProject)
						{
						receiveProjectPanel = new JTextArea("- There has been a project shared with you through the RM Cloud? Would you like to receive it now?");
						receiveProjectPanel.setLineWrap(true);
						receiveProjectPanel.setWrapStyleWord(true);
						receiveProjectPanel.setForeground(Color.blue);
						receiveProjectPanel.setFont(UIHelper.updateLabelFont(receiveProjectPanel.getFont()));
						m_receiveProjectButton = new JButton("Receive Project!");
						m_receiveProjectButton.addActionListener(RanchManagerHomePanel.this);
						m_receiveProjectButton.setForeground(receiveProjectPanel.getForeground());
						}
					if(status.m_shouldPerformSynch)
						{
						performSynchPanel = new JTextArea("- There are changes waiting for you in the RM Cloud? Would you like to receive them now?");
						performSynchPanel.setLineWrap(true);
						performSynchPanel.setWrapStyleWord(true);
						performSynchPanel.setForeground(Color.blue);
						performSynchPanel.setFont(UIHelper.updateLabelFont(performSynchPanel.getFont()));
						m_performSynchButton = new JButton("Perform Synch!");
						m_performSynchButton.addActionListener(RanchManagerHomePanel.this);
						m_performSynchButton.setForeground(performSynchPanel.getForeground());
						}
					// Messages go in column 0 and buttons in column 1, both in the order update,
					// renew, contribute, receive, synch. Both passes skip the same absent notices,
					// so each button shares a row with its message. For example, with only renew
					// and synch, both land in rows 0 and 1.
					m_newsPanel.removeAll();
					GridBagConstraints gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.weightx = 1.0;
					gc.weighty = 0.0;
					gc.insets = new Insets(10,5,10,5);
					gc.fill = GridBagConstraints.HORIZONTAL;
					if(updatePanel != null)
						{
						m_newsPanel.add(updatePanel, gc);
						gc.gridy++;
						}
					if(renewPanel != null)
						{
						m_newsPanel.add(renewPanel, gc);
						gc.gridy++;
						}
					if(contributePanel != null)
						{
						m_newsPanel.add(contributePanel, gc);
						gc.gridy++;
						}
					if(receiveProjectPanel != null)
						{
						m_newsPanel.add(receiveProjectPanel, gc);
						gc.gridy++;
						}
					if(performSynchPanel != null)
						{
						m_newsPanel.add(performSynchPanel, gc);
						gc.gridy++;
						}
					// Buttons get no horizontal weight, so the message text takes all spare width
					// and wraps within it.
					gc.gridy = 0;
					gc.gridx = 1;
					gc.weightx = 0.0;
					if(updatePanel != null)
						{							
						m_newsPanel.add(m_updateButton, gc);
						gc.gridy++;
						}
					if(renewPanel != null)
						{							
						m_newsPanel.add(m_renewButton, gc);
						gc.gridy++;
						}
					if(contributePanel != null)
						{							
						m_newsPanel.add(m_contributeButton, gc);
						gc.gridy++;
						}
					if(receiveProjectPanel != null)
						{
						m_newsPanel.add(m_receiveProjectButton, gc);
						gc.gridy++;							
						}
					if(performSynchPanel != null)
						{
						m_newsPanel.add(m_performSynchButton, gc);
						gc.gridy++;
						}
					// After the button pass, gridy equals the number of notices, so the filler
					// sits in the row below the last one. It spans both columns with weighty 1.0
					// and takes the leftover height, which keeps the notices at the top.
					JPanel filler = new JPanel();
					filler.setOpaque(false);
					gc.gridx = 0;
					gc.gridwidth = 2;
					gc.weightx = 1.0;
					gc.weighty = 1.0;
					gc.fill = GridBagConstraints.BOTH;
					m_newsPanel.add(filler, gc);
					// The components change after the panel is on screen, so the layout must be
					// redone and the area repainted before the new notices appear.
					m_newsPanel.invalidate();
					m_newsPanel.validate();
					m_newsPanel.repaint();
					}
				catch(Throwable t)
					{
					}
				}
			};
		worker.execute();
		}

	@Override
	public void showEditor() {}
	@Override
	public void showEditor(ViewIdentifier returnPath) {}
	@Override
	public void showView(ViewIdentifier returnPath) {}
	@Override
	public JComponent getView(ViewIdentifier viewID) {return(this);}

	@Override
	public void actionPerformed(ActionEvent e) 
		{
		String licenseNo = RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().getRegistrationCode();
		if(e.getSource() == m_renewButton)
			{
			try
				{
				// On Windows, rundll32 with the FileProtocolHandler entry opens the page in the
				// default browser. Elsewhere the "open" command is used. Each argument is passed
				// as its own array element.
				if(RanchManagerApplication.isWindows())
					{
					String command[] = new String[3];
					command[0] = "rundll32";
					command[1] = "url.dll,FileProtocolHandler";
					command[2] = "http://www.farmtools.example/manage-rm-cloud.php?LICENSE_NO=" + licenseNo;
					Runtime.getRuntime().exec(command);
					}
				else
					{
					String command[] = new String[2];
					command[0] = "open";
					command[1] = "http://www.farmtools.example/manage-rm-cloud.php?LICENSE_NO=" + licenseNo;
					Runtime.getRuntime().exec(command);
					}
				}
			catch(Throwable exc)
				{
				// Any failure to start the browser is shown to the user and logged; the home
				// screen is left as it was.
				RanchManagerMessageDialog.displayMessage("Ooops! Could not launch a web browser to access your subscriptions.");
				LogService.error(this, exc, "Error luanching browser for Renew Button!");
				}				
			}
		else if(e.getSource() == m_contributeButton)
			{
			try
				{
				if(RanchManagerApplication.isWindows())
					{
					String command[] = new String[3];
					command[0] = "rundll32";
					command[1] = "url.dll,FileProtocolHandler";
					command[2] = "http://www.farmtools.example/contribute.php?LICENSE_NO=" + licenseNo;
					Runtime.getRuntime().exec(command);
					}
				else
					{
					String command[] = new String[2];
					command[0] = "open";
					command[1] = "http://www.farmtools.example/contribute.php?LICENSE_NO=" + licenseNo;
					Runtime.getRuntime().exec(command);
					}
				}
			catch(Throwable exc)
				{
				// The message tells the user how to reach the contribution page by hand if the
				// browser cannot be started.
				RanchManagerMessageDialog.displayMessage("Ooops! Could not launch a web browser to open the Contribution page. Please pull up the site www.farmtools.example and select the 'Contribute' option from the menu.");
				LogService.error(this, exc, "Error luanching browser for Contribute Button!");
				}
			}
		else if(e.getSource() == m_updateButton)
			{
			CheckForUpdatesAction updatesActioon = new CheckForUpdatesAction();
			// Each action is invoked with a null event, so these actions must not read their event
			// argument.
			updatesActioon.actionPerformed(null);
			}
		else if(e.getSource() == m_receiveProjectButton)
			{
			ReceiveProjectFromCloudAction action = new ReceiveProjectFromCloudAction();
			action.actionPerformed(null);
			}
		else if(e.getSource() == m_performSynchButton)
			{
			CloudSynchAction action = new CloudSynchAction();
			action.actionPerformed(null);
			}
		}

	
	/**
	 * Replaced in the constructor by the panel that is actually added to the layout; viewSelected
	 * always clears and refills that instance.
	 */
	JPanel m_newsPanel = new JPanel();
	/**
	 * The button fields stay null until a background check completes with the matching notice.
	 * They are reset on every rebuild and are compared by identity in actionPerformed.
	 */
	JButton m_updateButton = null;
	JButton m_renewButton = null;
	JButton m_contributeButton = null;
	JButton m_receiveProjectButton = null;
	JButton m_performSynchButton = null;
	}
