package com.lormevio.sports.fitness.widget.drag;

/**
 * Callbacks of a VerticalDraggableView being dragged down to dismiss.
 */
public interface DraggableListener {

    void onDragStart();

    void onDragEnd();

    void onDismiss();

    /**
     * How far, in pixels, the view has been dragged down.
     */
    void onDragOffset(int offset);

    /**
     * Asked before each drag may start; false keeps the sheet in place.
     */
    boolean canDrag();
}
