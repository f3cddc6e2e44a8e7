package com.renriRo.ranchManager.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * A window without a frame that shows one image in the middle of the screen, such as the about
 * image shown while the program starts.
 */
public class ImageWindow extends JWindow
{
	private static final long serialVersionUID = 1L;

	public ImageWindow(Icon image)
	{
		super();
		JLabel label = new JLabel(image, JLabel.CENTER);
		label.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
	}
}
