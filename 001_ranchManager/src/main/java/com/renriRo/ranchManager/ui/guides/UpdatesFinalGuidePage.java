/*
 * Final page of the updates guide. Selecting it fills its description with the closing
 * instructions, and completing it opens an update web page in the system browser and then shuts
 * the application down. The constructor only builds a read-only description area that fills the
 * page; the text is set in pageSelected.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UpdatesFinalGuidePage extends GuidePage {
    public UpdatesFinalGuidePage(GuideBook guideBook) {
        super(guideBook, UIConstants.loadString("S_UPDATES_FINAL_PAGE_TITLE"), "");
        
        
        /*
         * Get the content panel to start populating widgets.
         */
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        
        /*
         * Description area.
         */
        JTextArea description = new JTextArea();
        
        description.setForeground(Color.blue);
        description.setLineWrap(true);
        description.setFont(RanchManagerFrame.getTextAreaFont());
        description.setWrapStyleWord(true);
        description.setBorder(null);
        description.setOpaque(false);
        description.setEditable(false);
        m_description = description;
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets = new RMInsets(2, 2, 2, 2);
        // The second fill assignment overrides HORIZONTAL, so the text area stretches both ways,
        // and weights of 1 give it all spare room.
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(description, gc);

    }

    public boolean isComplete(MessageHolder messageHolder) {
        /*
         * Open the update page in the browser and shut the application down.
         */
        try {
            // Passing an argument array to exec runs the program directly without a shell, so the
            // URL arrives as a single argument. Non-Windows systems use the open command.
            if (RanchManagerApplication.isWindows()) {
                String[] command = new String[3];
                
                command[0] = "rundll32";
                // rundll32 with url.dll's FileProtocolHandler hands the URL to the program Windows
                // has registered for it, normally the default browser.
                command[1] = "url.dll,FileProtocolHandler";
                command[2] = "http://updates.example/windows-update.html";
                
                Runtime.getRuntime().exec(command);
            }
            else {
                String[] command = new String[2];
                command[0] = "open";
                command[1] = "http://updates.example/macintosh-update.html";
                
                Runtime.getRuntime().exec(command);
            }
            
            // Shutdown sits in the same try after exec, so if launching the browser throws, the
            // application stays open and the error dialog is shown instead.
            RanchManagerApplication.getApplicationFrame().shutdown();
        }
        
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            exc.printStackTrace();
        }

        // Returns true whether or not the launch succeeded, so the guide treats the page as
        // complete either way.
        return true;
    }

    public void pageSelected() {
        m_description.setText(UIConstants.loadString("S_UPDATE_FINAL_INSTRUCTIONS"));
        m_pageVisited = true;
    }

    public boolean pageMustBeVisited() {
        return true;
    }

    public boolean wasPageVisited() {
        return m_pageVisited;
    }
    
    
    protected boolean       m_pageVisited = false;
    protected JTextArea     m_description = null;
}
