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
 * Modal dialog for overwrite question.
 *
 */
public class RanchManagerOverwriteDialog extends JDialog
{
    /**
     * A selected choice.
     */
    static public final int OVERWRITE = 0;

    /**
     * A selected choice.
     */
    static public final int OPEN = 1;

    /**
     * A selected choice.
     */
    static public final int CANCEL = 2;


    /**
     * Constructor.  Displays the Overwrite Dialog with the overwrite question.
     * When the dialog is dismissed, the method returns.
     */
    private RanchManagerOverwriteDialog()
    {
        // The application frame must exist; it is both the owner and the centering reference.
        super(RanchManagerApplication.getApplicationFrame());

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new RanchManagerGridBagLayout());
        // Set before setLocation because centering reads getSize(). Slightly smaller than the
        // message dialog, 400x300 before scaling.
        setSize(UIHelper.getScaledDimension(400, 300));

        // Centers on the frame, e.g. frame at y=50, height 600, dialog height 300 gives y = 50 +
        // 300 - 150 = 200.
        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2,
                     parentLoc.y + parentSize.height/2 - getSize().height/2);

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

        JButton yesButton = new JButton(new YesAction());
        JButton noButton = new JButton(new NoAction());
        JButton cancelButton = new JButton(new CancelAction());

        // Right-aligned flow keeps the buttons in order Overwrite, Open, Cancel against the right
        // edge of their cell.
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
        // Holds all three buttons as one cell in the same grid position the message dialog uses
        // for its OK button.
        getContentPane().add(buttonPanel, gc);

        gc.gridy = 2;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(new JPanel(), gc);

        // Open, the non-destructive choice, gets focus instead of Overwrite.
        m_openButton = noButton;

        // show() blocks here until an action disposes the dialog, so displayMessage reads m_state
        // only after a choice.
        setModal(true);
        show();
    }


    /**
     * Called to layout the components in a Container (this is a JDialog).
     */
    public void doLayout()
    {
        // Focusing Open on every layout means pressing Enter right away opens instead of
        // overwriting.
        super.doLayout();
        m_openButton.requestDefaultFocus();
        m_openButton.requestFocus();
    }


    /**
     * YesAction class for the Overwrite button.
     */
    public class YesAction extends AbstractAction
    {
        /**
         * Constructor.  Sets up the label for the Overwrite button.
         */
        public YesAction()
        {
            super(UIMainConstants.loadString("S_OVERWRITE_BUTTON"));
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
                // State is stored before hiding, because hiding ends the modal block and lets
                // displayMessage read it.
                m_state = OVERWRITE;
                setVisible(false);
                RanchManagerOverwriteDialog.this.dispose();
            }

            catch(Throwable exc)
            {
                // Any failure while closing is logged and shown instead of being thrown out of the
                // button handler.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }


    /**
     * NoAction class for the Open button.
     */
    public class NoAction extends AbstractAction
    {
        /**
         * Constructor.  Sets up the label for the Open button.
         */
        public NoAction()
        {
            super(UIMainConstants.loadString("S_OPEN_BUTTON"));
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
                m_state = OPEN;
                setVisible(false);
                RanchManagerOverwriteDialog.this.dispose();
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
                RanchManagerOverwriteDialog.this.dispose();
            }

            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }


    /**
     * Display this dialog with the overwrite question.
     * @return  The selected choice
     */
    public static int displayMessage()
    {
        // The constructor blocks until the dialog closes. Closing it from the window frame runs no
        // action, so the result stays at its default, CANCEL.
        RanchManagerOverwriteDialog dialog = new RanchManagerOverwriteDialog();
        return(dialog.m_state);
    }


    /**
     * The chosen state.
     */
    private int m_state = CANCEL;

    /**
     * Open button.
     */
    protected JButton m_openButton = null;
}
