/*
 * Draws a pie graph of a PieGraphModel into an image and shows it under a separately drawn title
 * image. setModel is the entry point: it calls initialize, which measures the legend text, sizes
 * and paints the image, stores each slice's start and arc angles, then swaps in fresh components
 * through destroy. mouseMoved reads those angle arrays and m_image to find the slice under the
 * pointer, so they must only be replaced together by initialize.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A pie graph drawn into an image: one slice per x value, sized by its share of the total, with a
 * legend giving each label and its percentage. Pointing at a slice shows its label, value and
 * share as a tool tip. As a ReportSegment it also prints.
 */
public class PieGraphComponent extends ReportSegment implements MouseMotionListener
{
	private static final long serialVersionUID = 1L;

	public PieGraphComponent(PieGraphModel model)
	{
		super();
		setLayout(new RanchManagerGridBagLayout());
		setBackground(Color.white);
		setOpaque(true);
		// Must follow setLayout, because initialize adds its panel with GridBagConstraints.
		setModel(model);
	}

	/**
	 * Draws the graph of a new model.
	 */
	public void setModel(PieGraphModel model)
	{
		// A null model becomes an empty one, so count is 0 and only the empty circle and title are
		// drawn.
		m_model = (model == null) ? new PieGraphModel() : model;
		initialize();
	}

	/**
	 * Lets go of the mouse listener and the components.
	 */
	public void destroy()
	{
		if (m_imageLabel != null)
		{
			m_imageLabel.removeMouseMotionListener(this);
		}
		// Drops the previous centre panel, so a second setModel does not stack a second graph.
		removeAll();
		m_imageLabel = null;
	}

	/**
	 * The sum of the positive values; negative values get no slice.
	 */
	protected long getTotal()
	{
		long total = 0;
		for (int idx = 0; idx < m_model.yAxisValues.length; idx++)
		{
			// For values 30, -5 and 70 the total is 100; the -5 counts as 0.
			total += Math.max(0, m_model.yAxisValues[idx]);
		}
		return total;
	}

	protected String getPercentage(int index)
	{
		long total = getTotal();
		if (total == 0)
			return "0%";
		// 30 of 100 gives "30%"; three equal values give "33%" each, so shown shares need not add
		// up to 100.
		return Math.round(100.0 * Math.max(0, m_model.yAxisValues[index]) / total) + "%";
	}

	/**
	 * Builds the image of the graph and shows it, centred with the title above it.
	 */
	protected void initialize()
	{
		int count = m_model.xAxisValues.length;
		// A one-pixel image supplies a FontRenderContext for measuring text before the real image
		// size is known.
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D pg = probe.createGraphics();
		Font legendFont = new Font("serif", Font.BOLD, 12);
		FontRenderContext frc = pg.getFontRenderContext();
		int legendWidth = 0;
		for (int idx = 0; idx < count; idx++)
		{
			// Measured with "(100%)", the widest share text, so every legend line fits.
			String text = m_model.xAxisValues[idx] + " (100%)";
			legendWidth = Math.max(legendWidth, (int) Math.ceil(legendFont.getStringBounds(text, frc).getWidth()));
		}
		pg.dispose();

		// With legendWidth 100: 30 + 250 + 40 + 25 + 100 + 20 = 465 pixels.
		int width = PIE_LEFT + DIAMETER + 40 + 25 + legendWidth + 20;
		// The pie needs 300 pixels; legend rows take 20 each, so 5 items need 150 (pie wins) and
		// 14 items need 330.
		int height = Math.max(PIE_TOP + DIAMETER + 30, PIE_TOP + count * 20 + 30);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, width, height);

		long total = getTotal();
		m_startAngles = new double[count];
		m_arcAngles = new double[count];
		// 90 degrees is the top of the circle; arc angles grow counterclockwise, so slices follow
		// counterclockwise from there.
		double angle = 90;
		for (int idx = 0; idx < count; idx++)
		{
			// 30 of a total of 100 gives a 108 degree arc.
			double arc = (total == 0) ? 0 : 360.0 * Math.max(0, m_model.yAxisValues[idx]) / total;
			m_startAngles[idx] = angle;
			m_arcAngles[idx] = arc;
			if (arc > 0)
			{
				g2.setColor(getColor(idx));
				// The arc is rounded up, so adjoining slices overlap slightly and leave no white
				// gap; the unrounded angles are what the arrays keep.
				g2.fillArc(PIE_LEFT, PIE_TOP, DIAMETER, DIAMETER, (int) Math.round(angle), (int) Math.ceil(arc));
			}
			angle += arc;
		}
		g2.setColor(Color.black);
		g2.drawOval(PIE_LEFT, PIE_TOP, DIAMETER, DIAMETER);

		int legendX = PIE_LEFT + DIAMETER + 40;
		g2.setFont(legendFont);
		for (int idx = 0; idx < count; idx++)
		{
			int y = PIE_TOP + 20 * idx;
			g2.setColor(getColor(idx));
			g2.fillRect(legendX, y, 12, 12);
			g2.setColor(Color.black);
			g2.drawRect(legendX, y, 12, 12);
			g2.drawString(m_model.xAxisValues[idx] + " (" + getPercentage(idx) + ")", legendX + 25, y + 11);
		}
		g2.dispose();
		m_image = image;

		// Drawn in its own 20 point image, so the title does not change the graph image's size.
		BufferedImage titleImage = getString(m_model.title, 20);

		// Takes the listener off the old label before a new one replaces it.
		destroy();
		m_imageLabel = new JLabel(new ImageIcon(m_image), JLabel.CENTER);
		m_imageLabel.addMouseMotionListener(this);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(Color.white);
		centerPanel.setOpaque(true);
		centerPanel.add(new JLabel(new ImageIcon(titleImage), JLabel.CENTER), BorderLayout.NORTH);
		centerPanel.add(m_imageLabel, BorderLayout.CENTER);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		// NONE with full weights keeps the panel at its preferred size, centred in the spare
		// space.
		gc.fill = GridBagConstraints.NONE;
		add(centerPanel, gc);
		revalidate();
		repaint();
	}

	protected Color getColor(int index)
	{
		// A missing colour, or a colors array shorter than the data, gives gray.
		if (m_model.colors != null && index < m_model.colors.length && m_model.colors[index] != null)
			return m_model.colors[index];
		return Color.gray;
	}

	protected BufferedImage getString(String value, int fontSize)
	{
		// A space keeps the measured bounds nonzero, since BufferedImage rejects a zero width or
		// height.
		if (value == null || value.length() == 0)
			value = " ";
		Font font = new Font("serif", Font.BOLD, fontSize);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D pg = probe.createGraphics();
		Rectangle2D bounds = font.getStringBounds(value, pg.getFontRenderContext());
		pg.dispose();
		BufferedImage image = new BufferedImage((int) Math.ceil(bounds.getWidth()) + 10,
			(int) Math.ceil(bounds.getHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.black);
		g2.setFont(font);
		// -getY is the ascent, so the baseline sits just low enough for the text's top to touch
		// the image's top.
		g2.drawString(value, 0, (float) -bounds.getY());
		g2.dispose();
		return image;
	}

	public void setSegmentWidth(int width)
	{
		// the graph is always as wide as its image
	}

	public ReportSegment copySegment()
	{
		return new PieGraphComponent(m_model);
	}

	public int getHeaderLength()
	{
		return 0;
	}

	public int getLineLength()
	{
		// The whole graph image counts as the single line; the title image is not included.
		return (m_image == null) ? 0 : m_image.getHeight();
	}

	public int getNumberOfLines()
	{
		return 1;
	}

	public void initializeUI()
	{
	}

	public boolean isPrintOnNewPage()
	{
		return false;
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	/**
	 * Shows the label, value and share of the slice under the pointer as the tool tip.
	 */
	public void mouseMoved(MouseEvent e)
	{
		if (m_imageLabel == null)
			return;
		// The label centres its icon, so the image starts half the label's spare width and height
		// in.
		int offsetX = (m_imageLabel.getWidth() - m_image.getWidth()) / 2;
		int offsetY = (m_imageLabel.getHeight() - m_image.getHeight()) / 2;
		double radius = DIAMETER / 2.0;
		double dx = e.getX() - offsetX - (PIE_LEFT + radius);
		// Flipped so upward is positive, matching atan2 and the counterclockwise arc angles.
		double dy = (PIE_TOP + radius) - (e.getY() - offsetY);
		if (dx * dx + dy * dy > radius * radius)
		{
			m_imageLabel.setToolTipText(null);
			return;
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		for (int idx = 0; idx < m_arcAngles.length; idx++)
		{
			// Empty slices are skipped, so an arc of 0 never claims the point.
			if (m_arcAngles[idx] <= 0)
				continue;
			// the angle of the point counted from the slice's start, between 0 and 360
			double from = ((angle - m_startAngles[idx]) % 360 + 360) % 360;
			// Slice starting at 90 with arc 108: a point at 150 degrees gives from = 60, a hit; a
			// point at -30 gives from = 240, a miss.
			if (from < m_arcAngles[idx])
			{
				m_imageLabel.setToolTipText(m_model.xAxisValues[idx] + " = " + m_model.yAxisValues[idx]
					+ " (" + getPercentage(idx) + ")");
				return;
			}
		}
		m_imageLabel.setToolTipText(null);
	}

	protected static final int PIE_LEFT = 30;
	protected static final int PIE_TOP = 20;
	protected static final int DIAMETER = 250;

	protected PieGraphModel m_model = null;
	protected BufferedImage m_image = null;
	protected JLabel m_imageLabel = null;
	protected double[] m_startAngles = new double[0];
	protected double[] m_arcAngles = new double[0];
}
