/*
 * Asks the user whether to overwrite a file, open it or cancel, and returns the choice as one of
 * three int constants. displayMessage builds the dialog, and the constructor shows it modally.
 * Construction therefore returns only after a button or the window's close control hides it, and
 * only then is m_state read. Each inner action class supplies a button label, writes its constant
 * into the outer m_state and closes the dialog. A failure inside an action is logged and shown
 * through RanchManagerErrorDialog.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public class RanchManagerOverwriteDialog extends JDialog
{
    /**
     * These are the possible results of displayMessage. Callers compare against them, so the
     * values only need to be distinct.
     */
    public static final int OVERWRITE = 0;
    public static final int OPEN = 1;
    public static final int CANCEL = 2;

    private RanchManagerOverwriteDialog()
    {
        super(RanchManagerApplication.getApplicationFrame());
 
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new RanchManagerGridBagLayout());
    		
    	setSize(400, 300);

    	// For a parent at (0, 0) sized 1280x1024 and this 400x300 dialog, x = 640 - 200 = 440 and
    	// y = 512 - 150 = 362.
    	setLocation(parentLoc.x + ((parentSize.width / 2) - (getSize().width / 2)),
    	parentLoc.y + ((parentSize.height / 2) - (getSize().height / 2)));
        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
        JTextArea contentTextArea = new JTextArea(UIMainConstants.loadString("S_OVERWRITE_FILE_QUESTION"));
		contentTextArea.setBorder(new LineBorder(Color.gray));
		contentTextArea.setForeground(Color.black);
		contentTextArea.setOpaque(false);
		contentTextArea.setEditable(false);
		contentTextArea.setLineWrap(true);
		contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
		contentTextArea.setWrapStyleWord(true);
		
		JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
		// Each button is built from an action. The action's constructor supplies the localized
		// label, so label and behavior are defined together.
		JButton yesButton = new JButton(new YesAction());		
		JButton noButton = new JButton(new NoAction());		
		JButton cancelButton = new JButton(new CancelAction());		
		
		// A right-aligned flow keeps the three buttons in one row, in the order Overwrite, Open,
		// Cancel.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);
		buttonPanel.add(cancelButton);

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
 		// The whole button row is placed as one component in column 2 of row 2, anchored to the
 		// bottom-right corner.
 		getContentPane().add(buttonPanel, gc);
 		gc.gridy = 2;
 		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
 		// This filler in columns 0 to 1 of row 2 takes the spare width, keeping the button row at
 		// the right edge.
 		getContentPane().add(new JPanel(), gc);

        // The button labeled from S_OPEN_BUTTON is stored for focus. It must be set before show(),
        // because doLayout dereferences it.
        m_openButton = noButton;
        setModal(true);
        show();
    }

    /**
     * On every layout pass, moves keyboard focus to Open rather than Overwrite.
     */
    public void doLayout()
    {
        super.doLayout();
        m_openButton.requestDefaultFocus();
        m_openButton.requestFocus();
    }

    /**
     * These are non-static inner classes, so m_state, setVisible and dispose refer to the
     * enclosing dialog.
     */
    public class YesAction extends AbstractAction
    {
        public YesAction()
        {
            super(UIMainConstants.loadString("S_OVERWRITE_BUTTON"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The state is written before closing, so it is already set when the modal show()
                // returns in the constructor.
                m_state = OVERWRITE;
                setVisible(false);
                dispose();
            }
            catch (Throwable exc)
            {
                // The String returned by LogService.error becomes the text of a second modal error
                // dialog.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }// end class YesAction

    public class NoAction extends AbstractAction
    {
        public NoAction()
        {
            super(UIMainConstants.loadString("S_OPEN_BUTTON"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Records OPEN, then closes the dialog the same way the other actions do.
                m_state = OPEN;
                setVisible(false);
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }// end class NoAction

    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Sets CANCEL explicitly, which gives the same result as closing the window
                // without pressing a button.
                m_state = CANCEL;
                setVisible(false);
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }// end class CancelAction

    public static int displayMessage()
    {
        // The constructor blocks until the dialog is hidden. The disposed instance's field can
        // still be read afterwards.
        RanchManagerOverwriteDialog dialog = new RanchManagerOverwriteDialog();

        return dialog.m_state;
    }

    /**
     * The default is CANCEL. If the window is closed without pressing a button, no action runs
     * and CANCEL is returned.
     */
    private int m_state = CANCEL;
    /**
     * Holds the Open button so doLayout can give it focus.
     */
    protected JButton m_openButton = null;

}
