package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * A shape drawn on a location map (a point, line, rectangle, image, link to a fenced location, or
 * a collection of these). Shapes are stored with the map, in the binary project file and in the
 * XML exchange format.
 */
public interface RHShape extends Serializable, RandomIOCapable, XMLSerializable
{
	/**
	 * @return a copy of the shape.
	 */
	public RHShape cloneShape();

	/**
	 * Draws the shape.
	 */
	public void draw(Graphics g);

	/**
	 * Draws the shape on a component (images need it to be drawn).
	 */
	public void draw(Component component, Graphics g);

	/**
	 * Moves the shape by the given offsets.
	 */
	public void translate(int x, int y);

	/**
	 * Resizes the shape by the given factor.
	 */
	public void scale(double factor);

	/**
	 * @return true when the whole shape lies within the bounds.
	 */
	public boolean isContainedBy(int top, int left, int bottom, int right);

	/**
	 * Every shape is Serializable as well as RandomIOCapable and XMLSerializable, so a property
	 * added here has to be carried by all three forms.
	 */
	public void setPointSize(int size);

	public int getPointSize();

	public void setColor(Color color);

	public Color getColor();

	/**
	 * @return the top left corner of the shape's bounds.
	 */
	public Point getTopLeft();

	/**
	 * @return the size of the shape's bounds.
	 */
	public Dimension getDimension();
}
