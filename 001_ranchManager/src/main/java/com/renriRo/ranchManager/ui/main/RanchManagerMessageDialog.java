/*
 * Shows a modal message box with a note icon, a word-wrapped read-only text area and an OK button,
 * and returns only once the user dismisses it. Each static displayMessage overload calls the
 * matching private constructor. That constructor builds the whole layout, centres the dialog on
 * its owner and then blocks in show() until the box closes. The one shared field, m_okButton, must
 * be set before show(), because doLayout reads it during display to move focus to OK.
 * actionPerformed, run by OK, hides and disposes the dialog, which ends the blocking call.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Dialog for displaying a message.
 *
 */
public class RanchManagerMessageDialog extends JDialog implements ActionListener
{
    /**
     * Constructor.  Displays a dialog with the selected message.  When the dialog is dismissed,
     * the method returns.
     */
    private RanchManagerMessageDialog(String message)
    {
        // The application frame is the owner here, and its size and location are read again below
        // so the dialog can be centred over it.
        super(RanchManagerApplication.getApplicationFrame());
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new RanchManagerGridBagLayout());
        // The size must be set before the centring step, because that step reads getSize() to use
        // the dialog's real, scaled dimensions.
        setSize(UIHelper.getScaledDimension(425, 350));

        // Centres the dialog on the owner. For example, an owner at (100, 50) that is 1000x800,
        // with a dialog of 425x350, gives x = 100 + 500 - 212 = 388 and y = 50 + 400 - 175 = 275.
        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2,
                     parentLoc.y + parentSize.height/2 - getSize().height/2);

        setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

        // The text area is read-only and transparent, so the dialog background shows through, and
        // it wraps long messages at word boundaries; the grey border outlines it.
        JTextArea contentTextArea = new JTextArea(message);
        contentTextArea.setBorder(new LineBorder(Color.gray));
        contentTextArea.setForeground(Color.black);
        contentTextArea.setOpaque(false);
        contentTextArea.setEditable(false);
        contentTextArea.setLineWrap(true);
        contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
        contentTextArea.setWrapStyleWord(true);

        JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
        JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        // gc is reused for every add, so these 5-pixel insets apply to all four components.
        gc.insets = new RMInsets(5, 5, 5, 5);
        getContentPane().add(noteIcon, gc);

        // gridy stays 0 from the icon, so the text area covers columns 1-2 and rows 0-1; its
        // weights of 1.0 give it all extra space when the dialog is resized.
        gc.gridx = 1;
        gc.gridheight = 2;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        getContentPane().add(contentTextArea, gc);

        // OK sits in column 2 of row 2, under the right part of the text area, at its preferred
        // size and pinned to the bottom-right corner of its cell.
        gc.gridy = 2;
        gc.gridx = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.SOUTHEAST;
        getContentPane().add(okButton, gc);

        // The empty panel fills columns 0-1 of row 2 and takes all horizontal slack (weightx 1.0),
        // which keeps OK at the right edge; gridheight, weighty and anchor carry over from the OK
        // button.
        gc.gridy = 2;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(new JPanel(), gc);

        okButton.addActionListener(this);
        // This must be assigned before show(), since the layout pass that runs during display
        // calls doLayout, which reads m_okButton.
        m_okButton = okButton;

        // Because the dialog is modal, show() does not return until actionPerformed hides it, so
        // the constructor, and the displayMessage call, finish only after dismissal.
        setModal(true);
        show();
    }


    /**
     * Constructor.  Displays a dialog with the selected message.  When the dialog is dismissed,
     * the method returns.
     */
    private RanchManagerMessageDialog(JDialog parent, String message)
    {
        // The layout is the same as above, but the owner and the centring come from the given
        // dialog, so the message stays above that dialog; a null parent fails at getSize().
        super(parent);
        Dimension parentSize = parent.getSize();
        Point parentLoc = parent.getLocation();

        getContentPane().setLayout(new RanchManagerGridBagLayout());
        setSize(UIHelper.getScaledDimension(425, 350));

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

        JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
        JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));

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
        getContentPane().add(okButton, gc);

        gc.gridy = 2;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(new JPanel(), gc);

        okButton.addActionListener(this);
        m_okButton = okButton;

        setModal(true);
        show();
    }


    /**
     * Constructor.  Displays a dialog with the selected message.  When the dialog is dismissed,
     * the method returns.
     */
    private RanchManagerMessageDialog(JFrame parent, String message)
    {
        // Same again, but owned by and centred on the given frame rather than the application
        // frame; parent must not be null.
        super(parent);
        Dimension parentSize = parent.getSize();
        Point parentLoc = parent.getLocation();

        getContentPane().setLayout(new RanchManagerGridBagLayout());
        setSize(UIHelper.getScaledDimension(425, 350));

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

        JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
        JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));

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
        getContentPane().add(okButton, gc);

        gc.gridy = 2;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(new JPanel(), gc);

        okButton.addActionListener(this);
        m_okButton = okButton;

        setModal(true);
        show();
    }


    /**
     * Called to layout the components in a Container (this is a JDialog).
     */
    public void doLayout()
    {
        // The layout is finished first, then focus moves to OK on every layout pass, including
        // those after a resize.
        super.doLayout();
        m_okButton.requestDefaultFocus();
        m_okButton.requestFocus();
    }


    /**
     * Gets called when a button is pressed.  Removes the button listener
     * and tells the Dialog to exit and dispose.
     */
    public void actionPerformed(ActionEvent event)
    {
        // The listener is detached before closing, and no choice is recorded; hide() releases the
        // blocked show() in the constructor, and dispose() frees the window.
        m_okButton.removeActionListener(this);
        hide();
        dispose();
    }


    /**
     * Displays a dialog with the selected message.  When the dialog is dismissed,
     * the method returns.
     */
    public static void displayMessage(String message)
    {
        // All work happens in the constructor, so the new instance is simply discarded once the
        // user closes it.
        new RanchManagerMessageDialog(message);
    }


    /**
     * Displays a dialog with the selected message.  When the dialog is dismissed,
     * the method returns.
     */
    public static void displayMessage(JDialog parent, String message)
    {
        // The parent dialog becomes the owner and the centring reference.
        new RanchManagerMessageDialog(parent, message);
    }


    /**
     * Displays a dialog with the selected message.  When the dialog is dismissed,
     * the method returns.
     */
    public static void displayMessage(JFrame parent, String message)
    {
        // The parent frame becomes the owner and the centring reference.
        new RanchManagerMessageDialog(parent, message);
    }


    /**
     * The ok button.
     */
    protected JButton m_okButton = null;
}
