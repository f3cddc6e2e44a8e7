package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 *
 * A shape drawn in the brand editor: a point, a line, a rectangle or a group of
 * shapes (RHShapeCollection). Shapes are stored with the owner's brand, in the
 * project file and in XML.
 *
*/
public interface RHShape extends RandomIOCapable, XMLSerializable
{
	/**
	 * Returns a new shape with the same attributes, at the same location.
	 */
	public RHShape cloneShape();

	/**
	 * Moves the shape by the offset in X and Y.
	 */
	public void translate(int x, int y);

	/**
	 * Scales the coordinates and the point size of the shape by the factor.
	 */
	public void scale(double factor);

	/**
	 * Returns true if the whole shape lies inside the rectangle.
	 */
	public boolean isContainedBy(int top, int left, int bottom, int right);

	/**
	 * Sets the width of the pen the shape is drawn with.
	 */
	public void setPointSize(int size);

	/**
	 * Returns the width of the pen the shape is drawn with.
	 */
	public int getPointSize();

	/**
	 * Sets the color the shape is drawn in.
	 */
	public void setColor(Color color);

	/**
	 * Returns the color the shape is drawn in.
	 */
	public Color getColor();

	/**
	 * Draws the shape in the foreground color of the component.
	 */
	public void draw(Component component, Graphics g);

	/**
	 * Draws the shape in its own color.
	 */
	public void draw(Graphics g);

	/**
	 * Returns the top left corner of the bounds of the shape.
	 */
	public Point getTopLeft();

	/**
	 * Returns the size of the bounds of the shape.
	 */
	public Dimension getDimension();
}
