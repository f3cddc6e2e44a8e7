package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Reads a tag value from a wand reader attached to a serial port.
 */
public class WandReadDialog extends JDialog
{
	/**
	 * Constructor
	 */
	public WandReadDialog()
	{
		// The frame must already exist, since it is both the owner and the reference for centring.
		super(RanchManagerApplication.getApplicationFrame());
		Dimension frameSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point folder = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		m_readerPanel = new WandReadPanel();
		getContentPane().add(m_readerPanel, BorderLayout.CENTER);
		setMinimumSize(new Dimension(500, 50));
		this.pack();
		// Centres the packed dialog on the frame, e.g. frame at x=100 with width 800 and dialog
		// width 500 gives x = 100 + 400 - 250 = 250.
		this.setLocation(folder.x +  (frameSize.width / 2) - (getSize().width / 2),
				folder.y + (frameSize.height / 2) - (getSize().height / 2));
		this.setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));
		// The window's close button takes the Cancel path, so the port is released and the reader
		// thread stops there too.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				m_cancelAction.actionPerformed(null);
			}
		});
		// Modal, so show() blocks until OK, Cancel or the close button hides the dialog. The reader
		// thread started from the panel constructor is already running by then.
		setModal(true);
		show();
	}

	/**
	 * 
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Opens the port for exclusive use, waiting up to 2000 ms. It starts a reader thread that
	 * writes completed lines into the tag field. If the port is busy or is not a serial port, it
	 * only prints a message and m_commPort may stay null or hold an unused port.
	 */
	void connect(String portName) throws Exception
	{
		CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(portName);
		if ( portIdentifier.isCurrentlyOwned() )
		{
			System.out.println("Error: Port is currently in use");
		}
		else
			{
				m_commPort = portIdentifier.open(this.getClass().getName(),2000);

				if ( m_commPort instanceof SerialPort )
					{
						SerialPort serialPort = (SerialPort) m_commPort;
						// The line settings are 9600 baud, 8 data bits, 1 stop bit, no parity.
						serialPort.setSerialPortParams(9600,
								SerialPort.DATABITS_8,
								SerialPort.STOPBITS_1,
								SerialPort.PARITY_NONE);

						InputStream in = serialPort.getInputStream();
						serialPort.getOutputStream();
						(new Thread(new SerialReader(in, m_readerValue, this))).start();
					}
				else
					{
						System.out.println("Error: Only serial ports are handled by this example.");
					}
			}
	}

	/**
	 * Catching Throwable also covers the case where connect never opened a port and m_commPort is
	 * null.
	 */
	public void disconnect()
	{
		try
		{
			m_commPort.close();
		}
		catch ( Throwable exc )
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Main panel for WandReadDialog.
	 * Contains the tag value field and the buttons.
	 */
	public class WandReadPanel extends JPanel
	{
		/**
		 * Constructor.
		 */
		public WandReadPanel()
		{
			this.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(5, 5, 5, 5);

			JLabel readerLabel = new JLabel("Tag Value");
			this.add(readerLabel, gc);
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(5, 0, 5, 5);


			m_readerValue = new JTextField();
			this.add(m_readerValue, gc);

			m_okAction = new OkAction();
			JButton button = new JButton(m_okAction);
			m_okButton = button;
			m_cancelAction = new CancelAction();
			button = new JButton(m_cancelAction);
			m_cancelButton = button;
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(m_okButton);
			buttons.add(m_cancelButton);
			gc.gridx = 3;
			gc.gridy = 2;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttons, gc);

			//connect to the serial port
			try
			{
				// A connection failure is only printed, and the dialog still opens with an
				// editable empty field.
				connect("COM4");
			}
			catch ( Throwable exc )
			{
				exc.printStackTrace();
			}
		}

		/**
		 * Keeps the focus on the tag value field.
		 */
		public void doLayout()
		{
			super.doLayout();
			if ( isVisible() )
			{
				m_readerValue.requestFocus();
			}
		}
	}

	/**
	 * Release all references, clear all widgets.
	 */
	public void clear()
	{
		// Detaches the widgets and the button listeners so that the dialog holds no references
		// after dispose.
		removeAll();
		m_readerPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 *
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * Closes the dialog and releases the port.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
				// m_disposed is set before the port is closed so that the reader loop stops
				// instead of reading again. The flag is only checked between reads.
				m_disposed = true;
				disconnect();
			}
			catch ( Throwable exc )
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 *
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * Cancels the dialog and releases the port.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Cancel keeps m_cancelled true, matching its default. Only OK clears it.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
				m_disposed = true;
				disconnect();
			}
			catch ( Throwable exc )
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Reads lines from the serial port into the text field.
	 */
	public static class SerialReader implements Runnable
	{
		/**
		 * constructor
		 * @param in
		 * @param field
		 */
		public SerialReader(InputStream in, JTextField field, WandReadDialog dialog)
		{
			this.in = in;
			m_field = field;
			m_dialog = dialog;
		}

		/**
		 *
		 */
		public void  run()
		{
			byte[] buffer = new byte[100];
			StringBuffer currentValue = new StringBuffer();
			int len = -1;
			try
			{
				// Stops at end of stream or once the dialog is disposed. A blocking read delays
				// that check until data arrives or the port closes.
				while (!m_dialog.m_disposed && ((len = this.in.read(buffer)) > -1))
				{
					if ( len > 0 )
					{
						currentValue.append(new String(buffer, 0, len));
						// Each '\n' ends a line, wherever it falls in the chunk; text after the last
						// one waits for a later chunk. Only the '\n' is removed, so a preceding '\r'
						// would stay in the text.
						int lineEnd;
						while ( (lineEnd = currentValue.indexOf("\n")) > -1 )
						{
							// This runs on the reader thread, not the event thread, and replaces
							// the field with the latest full line.
							m_field.setText(currentValue.substring(0, lineEnd));
							currentValue.delete(0, lineEnd + 1);
						}
					}
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
		}

		protected JTextField m_field = null;
		protected WandReadDialog m_dialog = null;

		InputStream in;
	}

	/**
	 *
	 */
	private boolean m_cancelled = true;

	/**
	 * The text field with the tag value read.
	 */
	private JTextField m_readerValue = null;

	/**
	 * Widgets.
	 */
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	public boolean m_disposed = false;
	private CancelAction m_cancelAction = null;
	private WandReadPanel m_readerPanel = null;
	private CommPort m_commPort = null;
}
