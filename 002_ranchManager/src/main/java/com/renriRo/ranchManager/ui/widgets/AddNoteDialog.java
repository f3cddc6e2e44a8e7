/*
 * A modal note editor centred on the application frame: the constructor builds a NotePanel with
 * date, subject and text fields, then blocks in show() until OK or Cancel hides the dialog.
 * OkAction copies the fields into a new JournalEntry, checks the year, the date and the subject in
 * turn, and only when all pass clears m_cancelled before hiding and disposing. The caller reads
 * isCancelled() and getNote() after the constructor returns. Both actions detach themselves
 * through clear() before dispose().
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *  A dialog to add and edit notes.
 *
 */


public class AddNoteDialog extends JDialog
{
	public AddNoteDialog()
	{
		super( RanchManagerApplication.getApplicationFrame() );

		// The frame's size and location are read here so the dialog can be centred on it once its
		// own size is fixed.
		Dimension mainFrameSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point FrameLocation = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout( new BorderLayout() );
		this.setSize( 400, 250 );

		// The dialog's top-left is the frame centre minus half its own size; a frame at (100, 50)
		// sized 800x600 puts this 400x250 dialog at (300, 225).
		this.setLocation( FrameLocation.x + mainFrameSize.width / 2 - this.getSize().width / 2, FrameLocation.y + mainFrameSize.height / 2 - this.getSize().height / 2 );
		this.setTitle( UIConstants.loadString( "S_ADD_NOTE_TITLE" ) );

		m_notePanel = new NotePanel();
		this.getContentPane().add( m_notePanel, "Center" );

		// Modal must be set before show() so that show() blocks and the constructor returns only
		// after the dialog is hidden.
		this.setModal( true );
		this.show();
	}

	/**
	 *  Return whether the dialog was cancelled or not
	 *
	 *@return    boolean False if OK was pressed, true if cancel was pressed.
	 */
	public boolean isCancelled()
	{
		// Starts as true, so closing the window without pressing OK still reports a cancel.
		return m_cancelled;
	}

	/**
	  *  Return the event created within the dialog.
	  *  This may be null if the button was cancelled
	  *
	 */
	public JournalEntry getNote()
	{
		// m_event is assigned on every OK attempt before validation, so after a rejected OK and
		// then Cancel it is not null; isCancelled() is what tells the outcome.
		return m_event;
	}

	/**
	 * Remove the dialog components and detach the button actions.
	 */
	public void clear()
	{
		// Called by both actions after hiding and before dispose(); it also removes the two
		// actions from their buttons.
		this.removeAll();
		m_notePanel.removeAll();
		m_okButton.removeActionListener( m_okAction );
		m_cancelButton.removeActionListener( m_cancelAction );
	}
	
	/**
	 *  Panel to hold all the dialog elements.  Use a grid bag layout to manager
	 *  where the components are positioned.
	 *
	 */
	public class NotePanel extends JPanel
	{
		/**
		 *  Constructor.
		 */
		public NotePanel()
		{
			super();

			this.setLayout( new RanchManagerGridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();

			// Note - Date: ________________
			//        Subject: ______________
			//          _______________________
			//          _______________________
			//                   OK | Cancel
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap( true );
			m_notesValue.setWrapStyleWord( true );

			// Make scrollable area for the note text
			JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );
			JPanel descriptionPanel = new JPanel();

			descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add( notesScrollPanel, gc );

			// Fresh constraints, so the fill and weights given to the scroll pane do not carry
			// over to the labels.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new Insets( 2, 5, 2, 5 );
			JLabel dateLabel = new JLabel( UIConstants.loadString( "S_DATE_LABEL" ) );

			dateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( dateLabel, Font.BOLD, true );
			this.add( dateLabel, gc );

			gc.gridy = 1;
			JLabel subjectLabel = new JLabel( UIConstants.loadString( "S_SUBJECT_LABEL" ), JLabel.LEFT );

			subjectLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( subjectLabel, Font.BOLD, true );
			this.add( subjectLabel, gc );

			// Column 1 gets weightx 1.0 so the date and subject fields take the extra width; the
			// subject field on row 1 reuses these settings.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new Insets( 2, 5, 2, 5 );
			m_noteDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();

			selectedDate.setDay( today.get( Calendar.DATE ) );
			// Calendar.MONTH counts from zero, so March (2) is stored as 3.
			selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
			selectedDate.setYear( today.get( Calendar.YEAR ) );
			m_noteDateValue.setDate( selectedDate );
			this.add( m_noteDateValue, gc );

			gc.gridy = 1;
			m_subjectValue = new SelectAllTextField();
			this.add( m_subjectValue, gc );


			gc.gridx = 0;
			gc.gridy = 2;
			// Spanning both columns with weighty 1.0 hands all spare height to the note text area.
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets( 0, 2, 2, 2 );
			this.add( descriptionPanel, gc );

			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();

			m_okButton = new JButton( m_okAction );
			m_cancelButton = new JButton( m_cancelAction );
			JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
			buttonPanel.add( m_okButton );
			buttonPanel.add( m_cancelButton );
			gc.gridx = 1;
			gc.gridy = 3;
			gc.gridwidth = 1;
			// weighty is reset to 0 so the button row keeps its preferred height and the text area
			// keeps the spare space.
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets( 0, 2, 2, 0 );
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add( buttonPanel, gc );
		}

		/**
		 * Override the doLayout method to assign the focus to the date field.
		 *
		 */
		public void doLayout()
		{
			super.doLayout();
			// Focus is requested on every layout pass while visible, which puts the cursor in the
			// date field when the dialog first appears.
			if ( this.isVisible() )
				m_noteDateValue.requestFocus();
		}
	}

	/**
	 *  Creates the action for when the OK button is pressed.
	 *
	 *
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super( UIMainConstants.loadString( "S_OK" ) );
		}

		public void actionPerformed( ActionEvent event )
		{
			try
			{
				// The entry is filled before any check, so each failed check leaves this partly
				// valid entry in m_event.
				m_event = new JournalEntry();
				m_event.setDate( m_noteDateValue.getDate().cloneDate() );
				m_event.setSubject( m_subjectValue.getText() );
				m_event.setHidden( false );
				m_event.setText( m_notesValue.getText() );

				// A year of zero or less counts as no date entered and is reported before the
				// general validity check.
				if ( m_event.getDate().getYear() <= 0 )
				{
					RanchManagerMessageDialog.displayMessage( AddNoteDialog.this, UIConstants.loadString( "E_DATE_REQUIRED" ) );
					return ;
				}

				if ( !RanchCalculator.isDateValid( m_event.getDate() ) )
				{
					RanchManagerMessageDialog.displayMessage( AddNoteDialog.this, UIConstants.loadString( "E_DATE_INVALID" ) );
					return ;
				}

				// Trimming means a subject made only of spaces is rejected as empty.
				if ( m_event.getSubject().trim().toString().equals( "" ) )
				{
					RanchManagerMessageDialog.displayMessage( AddNoteDialog.this, UIConstants.loadString( "E_SUBJECT_REQUIRED" ) );
					return ;
				}

				// Reached only when all three checks pass; any failure returns with the dialog
				// still open for correction.
				m_cancelled = false;

				AddNoteDialog.this.setVisible( false );

				clear();
				AddNoteDialog.this.dispose();
			}

			catch ( Throwable exc )
			{
				// Any Throwable is logged and shown, and the dialog stays open.
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}

	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super( UIMainConstants.loadString( "S_CANCEL" ) );
		}

		public void actionPerformed( ActionEvent event )
		{
			try
			{
				// Set before hiding, since hiding lets show() return to the constructor's caller.
				m_cancelled = true;
				AddNoteDialog.this.setVisible( false );

				clear();
				AddNoteDialog.this.dispose();
			}
			catch ( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}
	
	private boolean m_cancelled = true;
	private DateEntryField m_noteDateValue = null;
	private SelectAllTextField m_subjectValue = null;
	private JTextArea m_notesValue = null;
	private JournalEntry m_event = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private NotePanel m_notePanel = null;

}
