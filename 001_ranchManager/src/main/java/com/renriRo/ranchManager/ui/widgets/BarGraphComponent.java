package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A bar graph drawn into an image: one bar per x value, with gridlines and their values on the
 * vertical axis, the x labels turned 45 degrees under the bars and the axis titles. Pointing at a
 * bar shows its label and value as a tool tip. As a ReportSegment it also prints.
 */
public class BarGraphComponent extends ReportSegment implements MouseMotionListener
{
	private static final long serialVersionUID = 1L;

	public BarGraphComponent(BarGraphModel model)
	{
		super();
		setLayout(new RanchManagerGridBagLayout());
		setBackground(Color.white);
		setOpaque(true);
		setModel(model);
	}

	/**
	 * Draws the graph of a new model.
	 */
	public void setModel(BarGraphModel model)
	{
		// A null model is replaced by an empty one, which draws only the axes and a 0 to 10 scale.
		m_model = (model == null) ? new BarGraphModel() : model;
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
		removeAll();
		m_imageLabel = null;
	}

	/**
	 * Builds the image of the graph and shows it, centred with the title above it.
	 */
	protected void initialize()
	{
		int count = m_model.xAxisValues.length;
		// The image has 100 pixels of left margin, 30 per bar and 60 to spare, so 5 bars give an
		// image 310 wide.
		int width = GRAPH_LEFT + count * X_WIDTH_PER_VALUE + 60;
		int height = Y_HEIGHT;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, width, height);

		// The plot runs from y 50 to 250. The 100 pixels below hold the slanted bar labels and the
		// x title.
		int graphBase = height - 100;
		int graphTop = 50;
		int graphRight = GRAPH_LEFT + count * X_WIDTH_PER_VALUE + 20;
		int graphHeight = graphBase - graphTop;

		g2.setColor(Color.black);
		g2.drawLine(GRAPH_LEFT, graphTop - 25, GRAPH_LEFT, graphBase);
		g2.drawLine(GRAPH_LEFT, graphBase, graphRight, graphBase);

		// the scale runs from 0 to the largest value; negative values are drawn as empty bars
		int maxValue = 0;
		for (int idx = 0; idx < count; idx++)
		{
			// yAxisValues must be at least as long as xAxisValues, or this throws.
			maxValue = Math.max(maxValue, m_model.yAxisValues[idx]);
		}
		// The scale has ten gridline steps that reach the largest value. A largest value of 87
		// gives steps of 9 and a top of 90, and 0 gives steps of 1.
		int increment = Math.max(1, (maxValue + 9) / 10);
		int scaleTop = increment * 10;

		for (int idx = 1; idx <= 10; idx++)
		{
			// The top gridline, idx 10, falls exactly on graphTop.
			int y = graphBase - (int) Math.round((double) (idx * increment) / scaleTop * graphHeight);
			g2.setColor(Color.lightGray);
			g2.drawLine(GRAPH_LEFT + 1, y, graphRight, y);
			BufferedImage yLabel = getString(g2, (idx * increment) + "", 12, false);
			g2.drawImage(yLabel, GRAPH_LEFT - 5 - yLabel.getWidth(), y - (yLabel.getHeight() / 2), null);
		}

		m_barLocations.removeAllElements();
		for (int idx = 0; idx < count; idx++)
		{
			int value = Math.max(0, m_model.yAxisValues[idx]);
			// A value of 45 on a scale to 90, with the plot 200 high, gives a bar 100 high.
			int barHeight = (int) Math.round((double) value / scaleTop * graphHeight);
			// Bars start 10 pixels right of the axis and are 20 wide, with 10-pixel gaps.
			int x = GRAPH_LEFT + 10 + idx * X_WIDTH_PER_VALUE;
			Rectangle bar = new Rectangle(x, graphBase - barHeight, X_WIDTH_PER_VALUE - 10, barHeight);
			g2.setColor(getColor(idx));
			g2.fillRect(bar.x, bar.y, bar.width, bar.height);
			g2.setColor(Color.black);
			g2.drawRect(bar.x, bar.y, bar.width, bar.height);
			// a bar of 0 still gets a strip to point at
			m_barLocations.add(new Rectangle(bar.x, Math.min(bar.y, graphBase - 5), bar.width, Math.max(bar.height, 5)));

			BufferedImage label = getString(g2, m_model.xAxisValues[idx], 12, false);
			AffineTransform transform = new AffineTransform();
			// Each label hangs from below the centre of its bar and slants down to the right.
			transform.translate(x + bar.width / 2, graphBase + 5);
			transform.rotate(Math.toRadians(45));
			g2.drawImage(label, transform, null);
		}

		BufferedImage xTitle = getString(g2, m_model.xAxisTitle, 16, false);
		g2.drawImage(xTitle, GRAPH_LEFT + (graphRight - GRAPH_LEFT) / 2 - xTitle.getWidth() / 2, height - 30, null);
		BufferedImage yTitle = getString(g2, m_model.yAxisTitle, 16, true);
		g2.drawImage(yTitle, 5, (graphTop - 25) + (graphBase - graphTop + 25) / 2 - yTitle.getHeight() / 2, null);
		g2.dispose();
		m_image = image;

		BufferedImage titleImage = getString(image.createGraphics(), m_model.title, 20, false);

		// The old label and its listener are removed first, so repeated setModel calls don't stack
		// panels.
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
		// Weights with no fill keep the panel at its own size, centred in the segment.
		gc.fill = GridBagConstraints.NONE;
		add(centerPanel, gc);
		revalidate();
		repaint();
	}

	protected Color getColor(int index)
	{
		if (m_model.colors != null && index < m_model.colors.length && m_model.colors[index] != null)
			return m_model.colors[index];
		return Color.gray;
	}

	/**
	 * Draws a text into an image of its size, turned 90 degrees counter-clockwise if rotated.
	 */
	protected BufferedImage getString(Graphics2D g, String value, int fontSize, boolean rotated)
	{
		// Null or empty text is drawn as a blank, so there is always a string to measure.
		if (value == null || value.length() == 0)
			value = " ";
		Font font = new Font("serif", Font.BOLD, fontSize);
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D bounds = font.getStringBounds(value, frc);
		int w = (int) Math.ceil(bounds.getWidth()) + 10;
		int h = (int) Math.ceil(bounds.getHeight());
		BufferedImage image = rotated ? new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB)
			: new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (rotated)
		{
			// Text x maps to image y = w - x, so the text reads from bottom to top inside the h by
			// w image.
			g2.rotate(Math.toRadians(-90));
			g2.translate(-w, 0);
		}
		g2.setColor(Color.black);
		g2.setFont(font);
		// The baseline sits one ascent down, so the tops of the letters touch the top of the
		// image.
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
		return new BarGraphComponent(m_model);
	}

	public int getHeaderLength()
	{
		return 0;
	}

	public int getLineLength()
	{
		return Y_HEIGHT;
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
	 * Shows the label and value of the bar under the pointer as the tool tip.
	 */
	public void mouseMoved(MouseEvent e)
	{
		if (m_imageLabel == null)
			return;
		// the image is centred in the label
		int offsetX = (m_imageLabel.getWidth() - m_image.getWidth()) / 2;
		int offsetY = (m_imageLabel.getHeight() - m_image.getHeight()) / 2;
		for (int idx = 0; idx < m_barLocations.size(); idx++)
		{
			Rectangle bar = (Rectangle) m_barLocations.get(idx);
			if (bar.contains(e.getX() - offsetX, e.getY() - offsetY))
			{
				// The rectangles were added in bar order, so idx is also the index into the
				// model's arrays.
				m_imageLabel.setToolTipText(m_model.xAxisValues[idx] + " = " + m_model.yAxisValues[idx]);
				return;
			}
		}
		m_imageLabel.setToolTipText(null);
	}

	protected static final int GRAPH_LEFT = 100;
	protected static final int X_WIDTH_PER_VALUE = 30;
	protected static final int Y_HEIGHT = 350;

	protected BarGraphModel m_model = null;
	protected BufferedImage m_image = null;
	protected JLabel m_imageLabel = null;
	/** Where each bar lies in the image, for the tool tips. */
	protected Vector m_barLocations = new Vector();
}
