package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Modal dialog for displaying a question.
 *
 */
public class RanchManagerQuestionDialog extends JDialog
{
    /**
     * A selected choice.
     */
    static public final int YES = 0;

    /**
     * A selected choice.
     */
    static public final int NO = 1;

    /**
     * A selected choice.
     */
    static public final int CANCEL = 2;


    /**
     * Constructor.  Displays the Question Dialog with the selected message.
     * When the dialog is dismissed, the method returns.
     */
    private RanchManagerQuestionDialog(String message, boolean cancel, String iconValue)
    {
        super(RanchManagerApplication.getApplicationFrame());
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new RanchManagerGridBagLayout());
        setSize(UIHelper.getScaledDimension(400, 300));

        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2,
                     parentLoc.y + parentSize.height/2 - getSize().height/2);

        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

        JTextArea contentTextArea = new JTextArea(message);
        contentTextArea.setBorder(new LineBorder(Color.gray));
        contentTextArea.setForeground(Color.black);
        contentTextArea.setOpaque(false);
        contentTextArea.setEditable(false);
        contentTextArea.setLineWrap(true);
        contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
        contentTextArea.setWrapStyleWord(true);

        // iconValue is passed to the image loader as a resource key, the way the other dialogs
        // pass "I_NOTE".
        JLabel noteIcon = new JLabel(UIMainConstants.loadImage(iconValue));

        JButton yesButton = new JButton(new YesAction());
        JButton noButton = new JButton(new NoAction());
        // Cancel is always created but added only when cancel is true, so without it the only
        // results are YES, NO, or the default.
        JButton cancelButton = new JButton(new CancelAction());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        // Buttons appear in the order Yes, No, then optionally Cancel, right-aligned.
        if (cancel == true)
            buttonPanel.add(cancelButton);

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 5, 5, 5);
        getContentPane().add(noteIcon, gc);

        gc.gridx = 1;
        gc.gridheight = 2;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        getContentPane().add(contentTextArea, gc);

        gc.gridy = 2;
        gc.gridx = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.SOUTHEAST;
        getContentPane().add(buttonPanel, gc);

        gc.gridy = 2;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(new JPanel(), gc);

        // m_noButton is stored but focus goes only to m_yesButton.
        m_noButton = noButton;
        m_yesButton = yesButton;

        // show() blocks here until an action disposes the dialog, so m_state is final when the
        // caller reads it.
        setModal(true);
        show();
    }


    /**
     * Called to layout the components in a Container (this is a JDialog).
     */
    public void doLayout()
    {
        super.doLayout();
        // Yes gets focus on every layout, so pressing Enter right away answers YES.
        m_yesButton.requestDefaultFocus();
        m_yesButton.requestFocus();
    }


    /**
     * YesAction class for the Yes button.
     */
    public class YesAction extends AbstractAction
    {
        /**
         * Constructor.  Sets up the label for the Yes button.
         */
        public YesAction()
        {
            super(UIMainConstants.loadString("S_YES"));
        }


        /**
         * override the actionPerformed method
         * used for performing the action defined
         * for the user command
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Set before hiding, since hiding releases the modal wait in displayMessage.
                m_state = YES;
                setVisible(false);
                RanchManagerQuestionDialog.this.dispose();
            }

            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }


    /**
     * NoAction class for the No button.
     */
    public class NoAction extends AbstractAction
    {
        /**
         * Constructor.  Sets up the label for the No button.
         */
        public NoAction()
        {
            super(UIMainConstants.loadString("S_NO"));
        }


        /**
         * override the actionPerformed method
         * used for performing the action defined
         * for the user command
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                m_state = NO;
                setVisible(false);
                RanchManagerQuestionDialog.this.dispose();
            }

            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }


    /**
     * CancelAction class for the Cancel button.
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * Constructor.  Sets up the label for the Cancel button.
         */
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }


        /**
         * override the actionPerformed method
         * used for performing the action defined
         * for the user command
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                m_state = CANCEL;
                setVisible(false);
                RanchManagerQuestionDialog.this.dispose();
            }

            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }


    /**
     * Display this dialog with the selected message.
     * @param  message The message to display
     * @return  The selected choice
     */
    public static int displayMessage(String message)
    {
        // Shows Cancel and the note icon; blocks until the dialog closes.
        RanchManagerQuestionDialog dialog = new RanchManagerQuestionDialog(message, true, "I_NOTE");
        return(dialog.m_state);
    }


    /**
     * Display this dialog with the selected message.
     * @param  message The message to display
     * @return  The selected choice
     */
    public static int displayMessage(String message, boolean cancel)
    {
        // With cancel false only Yes and No are shown.
        RanchManagerQuestionDialog dialog = new RanchManagerQuestionDialog(message, cancel, "I_NOTE");
        return(dialog.m_state);
    }


    /**
     * Display this dialog with the selected message.
     * @param  message The message to display
     * @return  The selected choice
     */
    public static int displayMessage(String message, boolean cancel, String iconValue)
    {
        RanchManagerQuestionDialog dialog = new RanchManagerQuestionDialog(message, cancel, iconValue);
        // Returns YES, NO or CANCEL, or NO when the window is closed without pressing a button.
        return(dialog.m_state);
    }


    /**
     * The chosen state.
     */
    private int m_state = NO;

    /**
     * No button.
     */
    protected JButton m_noButton = null;

    /**
     * Yes button.
     */
    protected JButton m_yesButton = null;
}
