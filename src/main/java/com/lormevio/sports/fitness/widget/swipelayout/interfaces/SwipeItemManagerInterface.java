/*
 * Declares how a swipe list opens, closes and queries rows by adapter position, keeps track of the
 * SwipeLayout views on screen, and switches between allowing one open row or many.
 */
package com.lormevio.sports.fitness.widget.swipelayout.interfaces;

import com.lormevio.sports.fitness.widget.swipelayout.SwipeLayout;
import com.lormevio.sports.fitness.widget.swipelayout.util.SwipeAttributes;

import java.util.List;

/**
 * Open/close state of the swipe rows of a list, by adapter position.
 */
public interface SwipeItemManagerInterface {

    void openItem(int position);

    void closeItem(int position);

    void addSwipeLayout(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<SwipeLayout> getSwipeLayouts();

    void removeSwipeLayout(SwipeLayout layout);

    boolean isOpen(int position);

    SwipeAttributes.Mode getMode();

    void setMode(SwipeAttributes.Mode mode);
}
