package com.renriRo.ranchManager.ui.reports;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Helpers shared by the report segments: splitting text into printed lines that fit a width, and
 * laying segments out in the narrow columns of the calendar report.
 */
public class PrintUtils
{
	/** Size of one column of a FourColumnReportSegment. */
	public static final Dimension COLUMN_SIZE = new Dimension(175, 504);
	
	/**
	 * Split the text into lines that fit in the width when drawn with the font, one JTextArea per
	 * line. Line breaks in the text are kept; long lines are wrapped between words, and a word
	 * wider than the width is broken between characters.
	 * 
	 * @param text the text to split, null prints as an empty line
	 * @param font the font the lines are printed with
	 * @param width the width in pixels available to a line
	 * @return Vector of JTextArea, at least one
	 */
	public static Vector parseLines(String text, Font font, int width)
	{
		Vector lines = splitText(text, font, width);
		Vector labels = new Vector(lines.size() + 1);
		
		for (int idx = 0; idx < lines.size(); idx++)
		{
			JTextArea line = new JTextArea((String)lines.elementAt(idx));
			line.setFont(font);
			line.setForeground(Color.black);
			line.setBackground(Color.white);
			line.setOpaque(false);
			line.setEditable(false);
			line.setLineWrap(false);
			line.setBorder(null);
			labels.addElement(line);
		}
		return labels;
	}
	
	/**
	 * The same as parseLines, but each line is a JLabel.
	 * 
	 * @return Vector of JLabel, at least one
	 */
	public static Vector parseLineLabels(String text, Font font, int width)
	{
		Vector lines = splitText(text, font, width);
		Vector labels = new Vector(lines.size() + 1);
		
		for (int idx = 0; idx < lines.size(); idx++)
		{
			String value = (String)lines.elementAt(idx);
			// An empty label has no height, so a blank line keeps a space.
			JLabel line = new JLabel(value.length() == 0 ? " " : value, JLabel.LEFT);
			line.setFont(font);
			line.setForeground(Color.black);
			line.setOpaque(false);
			labels.addElement(line);
		}
		return labels;
	}
	
	/**
	 * Lay the segments out in columns of COLUMN_SIZE, one ColumnPage per column. The segments
	 * vector is used up.
	 * 
	 * @param segments Vector of ReportSegment
	 * @return Vector of ColumnPage, ready to be put into FourColumnReportSegments
	 */
	public static Vector createColumnLines(Vector segments)
	{
		Vector columns = new Vector(5, 5);
		
		while (segments.size() > 0)
		{
			int remaining = segments.size();
			Object first = segments.elementAt(0);
			
			// The loop relies on ColumnPage removing the segments it places from the front of the
			// vector. It ends only when the vector is empty.
			ColumnPage column = new ColumnPage(segments, new Dimension(COLUMN_SIZE));
			column.setPreferredSize(new Dimension(COLUMN_SIZE));
			column.setMinimumSize(new Dimension(COLUMN_SIZE));
			column.setMaximumSize(new Dimension(COLUMN_SIZE));
			column.initializeUI();
			
			// A segment with a line taller than a column can never be placed. It is dropped so
			// the rest of the report still prints.
			if ((segments.size() == remaining) && (segments.size() > 0) && (segments.elementAt(0) == first))
			{
				segments.removeElementAt(0);
				continue;
			}
			columns.addElement(column);
		}
		return columns;
	}
	
	/**
	 * Split the text into the strings of its printed lines.
	 */
	protected static Vector splitText(String text, Font font, int width)
	{
		Vector lines = new Vector(5, 5);
		
		// The small offscreen image only supplies a FontRenderContext, so lines can be measured
		// without a screen or printer.
		BufferedImage img = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		FontRenderContext frc = g2.getFontRenderContext();
		
		if (text == null)
			text = "";
		// Tabs are not drawn by the components, so they print as spaces.
		String[] paragraphs = text.replace('\t', ' ').replaceAll("\r\n?", "\n").split("\n", -1);
		
		// A lone \r or \r\n becomes \n first. Split with limit -1 keeps trailing empty strings, so
		// "a\n\n" gives the paragraphs "a", "" and "", and blank lines still print. A null text
		// gives one empty line.
		for (int p = 0; p < paragraphs.length; p++)
		{
			String paragraph = paragraphs[p];
			
			// A paragraph that fits goes out whole, with its spaces. An empty paragraph measures
			// 0, so it fits whenever width is 0 or more.
			if (stringWidth(paragraph, font, frc) <= width)
			{
				lines.addElement(paragraph);
				continue;
			}
			
			StringBuffer line = new StringBuffer();
			// A run of spaces gives empty words, each rejoined with one space. Trailing spaces are
			// dropped by split.
			String[] words = paragraph.split(" ");
			for (int w = 0; w < words.length; w++)
			{
				String word = words[w];
				String candidate = (line.length() == 0 ? word : line + " " + word);
				
				if (stringWidth(candidate, font, frc) <= width)
				{
					line.setLength(0);
					line.append(candidate);
					continue;
				}
				
				// The word does not fit behind the text already on the line: start a new line.
				if (line.length() > 0)
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				
				// A word wider than a whole line is broken between characters.
				while (word.length() > 0 && stringWidth(word, font, frc) > width)
				{
					// end starts at 1, so every broken line takes at least one character, even one
					// wider than width. This keeps the loop finite.
					int end = 1;
					while ((end < word.length()) && (stringWidth(word.substring(0, end + 1), font, frc) <= width))
						end++;
					lines.addElement(word.substring(0, end));
					word = word.substring(end);
				}
				// The rest of a broken word fits, so it starts the next line and following words
				// may join it.
				line.append(word);
			}
			// The last line of a paragraph is always added, even when it is empty.
			lines.addElement(line.toString());
		}
		
		g2.dispose();
		return lines;
	}
	
	/**
	 * The printed width of the string in pixels.
	 */
	protected static double stringWidth(String value, Font font, FontRenderContext frc)
	{
		// An empty string counts as 0 wide without asking the font.
		if (value.length() == 0)
			return 0;
		return font.getStringBounds(value, frc).getWidth();
	}
}
