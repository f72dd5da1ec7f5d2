/*
 * Tracks which list rows are swiped open and puts that state back onto recycled row views.
 * bindView ties each SwipeLayout to its current adapter position through a one-element int array,
 * and adds a listener that updates the stored state when the user swipes. openItem and closeItem
 * change the same state from code and animate any shown layout bound to that position. In Single
 * mode one int holds the open position; in Multiple mode a set holds them. bindView has to run on
 * every bind so each layout's stored position stays current.
 */
package com.lormevio.sports.fitness.widget.swipelayout.manager;

import android.view.View;

import com.lormevio.sports.fitness.widget.swipelayout.SwipeLayout;
import com.lormevio.sports.fitness.widget.swipelayout.interfaces.SwipeAdapterInterface;
import com.lormevio.sports.fitness.widget.swipelayout.interfaces.SwipeItemManagerInterface;
import com.lormevio.sports.fitness.widget.swipelayout.util.SwipeAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps which rows are swiped open, by adapter position, and restores that state when a row view
 * is bound again. In Single mode opening a row closes the other one; getOpenItems then returns
 * [-1] while no row is open.
 */
public class SwipeItemManager implements SwipeItemManagerInterface {

    /**
     * Marks that no row is open in Single mode; getOpenItems then returns a list holding only this
     * value.
     */
    public static final int INVALID_POSITION = -1;

    private final SwipeAdapterInterface adapter;
    private SwipeAttributes.Mode mode = SwipeAttributes.Mode.Single;
    /**
     * Read and written only in Single mode, while openPositions is used only in Multiple mode;
     * setMode and reset clear both.
     */
    private int openPosition = INVALID_POSITION;
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Layouts registered by bindView or addSwipeLayout since the last setMode, in insertion order;
     * closeAllExcept, applyToShown and closeAllItems walk this set.
     */
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    /**
     * The array is the mutable cell the layout's listener reads, so rebinding a recycled view to a
     * new position only rewrites holder[0] and does not add a second listener; weak keys let a
     * layout the list drops be collected.
     */
    private final Map<SwipeLayout, int[]> boundPositions = new WeakHashMap<>();

    public SwipeItemManager(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    /**
     * Finds the row's SwipeLayout, ties it to the position and gives it the stored state.
     */
    public void bindView(View itemView, int position) {
        View view = itemView.findViewById(adapter.getSwipeViewId(position));
        if (!(view instanceof SwipeLayout)) {
            return;
        }
        final SwipeLayout layout = (SwipeLayout) view;
        int[] holder = boundPositions.get(layout);
        // No holder means this layout is being bound for the first time, so the listener is
        // attached only here.
        if (holder == null) {
            final int[] newHolder = new int[1];
            boundPositions.put(layout, newHolder);
            holder = newHolder;
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // Closing the other rows when the swipe starts, not only when it finishes,
                    // keeps two rows from showing open together in Single mode.
                    if (mode == SwipeAttributes.Mode.Single) {
                        closeAllExcept(swipeLayout);
                    }
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    if (mode == SwipeAttributes.Mode.Multiple) {
                        openPositions.add(newHolder[0]);
                    } else {
                        closeAllExcept(swipeLayout);
                        // Reads the position through newHolder, so if the view was rebound from
                        // row 3 to row 12, this swipe records 12.
                        openPosition = newHolder[0];
                    }
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    if (mode == SwipeAttributes.Mode.Multiple) {
                        openPositions.remove(newHolder[0]);
                    } else if (openPosition == newHolder[0]) {
                        openPosition = INVALID_POSITION;
                    }
                }
            });
        }
        holder[0] = position;
        shownLayouts.add(layout);
        // Applies the stored state without animation, because a recycled view may still show the
        // open or closed state of the row it showed before.
        if (isOpen(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    /**
     * Forgets every open position, for when the data set is replaced.
     */
    public void reset() {
        openPositions.clear();
        openPosition = INVALID_POSITION;
    }

    private void closeAllExcept(SwipeLayout except) {
        for (SwipeLayout layout : shownLayouts) {
            if (layout != except) {
                layout.close();
            }
        }
    }

    /**
     * Reaches only layouts currently bound to the position; for an off-screen row only the stored
     * state changes, and bindView applies it when the row is bound again.
     */
    private void applyToShown(int position, boolean open) {
        for (SwipeLayout layout : shownLayouts) {
            int[] holder = boundPositions.get(layout);
            if (holder != null && holder[0] == position) {
                if (open) {
                    layout.open();
                } else {
                    layout.close();
                }
            }
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == SwipeAttributes.Mode.Multiple) {
            openPositions.add(position);
        } else {
            openPosition = position;
        }
        applyToShown(position, true);
    }

    @Override
    public void closeItem(int position) {
        if (mode == SwipeAttributes.Mode.Multiple) {
            openPositions.remove(position);
        } else if (openPosition == position) {
            openPosition = INVALID_POSITION;
        }
        applyToShown(position, false);
    }

    @Override
    public void addSwipeLayout(SwipeLayout layout) {
        shownLayouts.add(layout);
    }

    @Override
    public void closeAllItems() {
        // Stored positions are cleared even for off-screen rows, which the loop over shown layouts
        // does not reach.
        reset();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        if (mode == SwipeAttributes.Mode.Multiple) {
            return new ArrayList<>(openPositions);
        }
        // In Single mode the list always has exactly one element, INVALID_POSITION when nothing is
        // open.
        return Collections.singletonList(openPosition);
    }

    @Override
    public List<SwipeLayout> getSwipeLayouts() {
        return new ArrayList<>(shownLayouts);
    }

    @Override
    public void removeSwipeLayout(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        if (mode == SwipeAttributes.Mode.Multiple) {
            return openPositions.contains(position);
        }
        return openPosition == position;
    }

    @Override
    public SwipeAttributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(SwipeAttributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        // The shown layouts are forgotten as well; bindView adds each one back the next time it
        // runs for it, while boundPositions and the attached listeners stay.
        shownLayouts.clear();
        openPosition = INVALID_POSITION;
    }
}
