/*
 * Detects taps and long presses on a RecyclerView's rows using a GestureDetector fed by
 * onInterceptTouchEvent. A finished tap over a row calls onItemClick and may claim the gesture. A
 * long press calls onItemLongClick from the detector's callback, and its return value is not used.
 * Subclasses supply both handlers.
 */
package impulses.audio.player.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap or a long press on a RecyclerView row into onItemClick or onItemLongClick with that
 * row's adapter position and item id.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Gets every event that reaches onInterceptTouchEvent over a row, so it can recognise the
     * finger going up or being held.
     */
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event of a tap as handled, which
                // is what onInterceptTouchEvent tests.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Finds the row under the finger again; a press over empty space calls nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(recyclerView, child, recyclerView.getChildAdapterPosition(child), recyclerView.getChildItemId(child));
                }
            }
        });
    }

    public abstract boolean onItemClick(RecyclerView rv, View child, int position, long id);

    public abstract boolean onItemLongClick(RecyclerView rv, View child, int position, long id);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector sees only events that land on a row; the click fires on the tap's up event.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            return onItemClick(rv, child, rv.getChildAdapterPosition(child), rv.getChildItemId(child));
        }
        // Not claiming the event lets the RecyclerView scroll as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
