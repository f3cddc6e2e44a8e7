package com.renriRo.ranchManager.ui.widgets;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseMotionListener;

/**
 * Implemented by the components taking part in drag and drop through the DragHelper glass pane. The
 * handler names the component whose mouse events start and end a drag, hands out the object to be
 * dragged and the component that shows it under the cursor, and takes the dropped object. All
 * points are relative to the handler's drag and drop component.
 */
public interface DragDropHandler
{
	/**
	 * @return the component whose mouse events the DragHelper listens to
	 */
	public Component getDragDropComponent();

	/**
	 * @return a showing component whose screen location stands for the drag and drop component
	 * while that one is not showing
	 */
	public Component getVisibleReferenceComponent();

	/**
	 * @return the offset of the drag and drop component from the visible reference component
	 */
	public Point getTranslationPoint();

	/**
	 * @param location where the mouse was pressed
	 * @return the object to be dragged from there, or null if there is nothing to drag
	 */
	public Object getDragObject(Point location);

	/**
	 * @param dragObject the object being dragged
	 * @return the component drawn under the cursor during the drag, or null for none
	 */
	public Component getDragComponent(Object dragObject);

	/**
	 * @param dragObject the object being dragged
	 * @param source the component the drag started from
	 * @param location where the object would be dropped
	 * @return true if the object may be dropped there
	 */
	public boolean canDropObject(Object dragObject, Component source, Point location);

	/**
	 * Takes the dropped object.
	 * @param dragObject the object dropped
	 * @param source the component the drag started from
	 * @param location where the object was dropped
	 */
	public void dropObject(Object dragObject, Component source, Point location);

	/**
	 * Called when the mouse is released over this handler's component, before the drop.
	 */
	public void dragCompleted();

	/**
	 * @param listener the listener that follows the mouse during a drag (the DragHelper)
	 */
	public void setDragDropMotionListener(MouseMotionListener listener);

	/**
	 * @return the listener set with setDragDropMotionListener
	 */
	public MouseMotionListener getDragDropMotionListener();
}
