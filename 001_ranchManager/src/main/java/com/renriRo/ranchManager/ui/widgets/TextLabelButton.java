/*
 * Builds a fixed-size panel that shows a component, usually a toolbar button, centered above a
 * one-line text label. The constructor sizes the button, places it and the label in a grid bag,
 * and then derives m_prefSize from their preferred sizes. All three size getters return that one
 * Dimension instead of the layout's own size.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TextLabelButton extends JPanel
{
	public TextLabelButton(String labelText, JComponent button)
	{
		super(new RanchManagerGridBagLayout());

		// The three rollover toolbar button types get a square 35 by 35. Any other component keeps
		// its own width and gets height 35. Both go through UIHelper scaling.
		if (button instanceof SpringActionRolloverToolBarButton)
			button.setPreferredSize(UIHelper.getScaledDimension(35,35));
		else if (button instanceof SpringViewRolloverToolBarButton)
			button.setPreferredSize(UIHelper.getScaledDimension(35,35));
		else if (button instanceof RolloverToolBarButton)
			button.setPreferredSize(UIHelper.getScaledDimension(35,35));
		else
			button.setPreferredSize
					(
						UIHelper.getScaledDimension
							(button.getPreferredSize().width, 35)
					);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.BOTH;

		JLabel label = 
			new JLabel(labelText, SwingConstants.CENTER);
		label.setFont
				(new Font("Garmond", Font.PLAIN, UIHelper.getScaledHeight(11)));
		label.setBackground (new Color(249,249,245));
		label.setOpaque(true);
		add(label,gc);

		gc.gridy = 0;
		gc.weightx = 1.0;
		// labelText must not be null, since trim() is called on it. With text, weighted filler
		// panels in columns 0 and 2 take up the spare width, so the zero-weight button in column 1
		// stays centered. With blank text the button sits in column 0 and still spans three
		// columns.
		if (!labelText.trim().equals(""))
		{
			gc.gridwidth = 1;
			JPanel filler = new JPanel();
			add(filler, gc);

			gc.gridx = 2;
			filler = new JPanel();
			add(filler, gc);

			gc.weightx = 0.0;
			gc.gridx = 1;
			add(button, gc);
		}
		else
		{
			gc.gridx = 0;
			add(button, gc);
		}

		if (labelText.trim().equals(""))
		{
			button.setPreferredSize
						(
							new Dimension(15, button.getPreferredSize().height)
						);

			m_prefSize =
				new Dimension
						(
							UIHelper.getScaledWidth(15),
							label.getPreferredSize().height + 
							button.getPreferredSize().height
						);
		}
		else if (label.getPreferredSize().width > button.getPreferredSize().width)
		{
			m_prefSize =
				new Dimension
						(
							label.getPreferredSize().width + UIHelper.getScaledWidth(15),
							label.getPreferredSize().height + 
							button.getPreferredSize().height
						);
		}
		else
		{
			m_prefSize =
				new Dimension
						(
							button.getPreferredSize().width + 
								UIHelper.getScaledWidth(15),
							label.getPreferredSize().height + 
							button.getPreferredSize().height
						);
		}
	}

	public Dimension getPreferredSize() {return m_prefSize;}
	public Dimension getMinimumSize() {return m_prefSize;}
	public Dimension getMaximumSize() {return m_prefSize;}

	/**
	 * Changes the width in place on the shared m_prefSize, so preferred, minimum and maximum width
	 * all change together.
	 */
	public void setPrefferredWidth(int width)
	{
		m_prefSize.width = width;
	}

	private Dimension m_prefSize = new Dimension();
}
