/*
 * Runs an action when the user double taps a view, using a GestureDetector that is fed the view's
 * touch events.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DoubleTapHelper
{
    public static void attachDoubleTap(final View view, final Runnable action)
    {
        final GestureDetector gestureDetector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener()
                {
                    @Override
                    public boolean onDown(MotionEvent e)
                    {
                        Logger.warnNoTag("onDown");
                        // Returning true claims the touch sequence; if this returned false, the
                        // later events would not arrive and no double tap would be seen.
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e)
                    {
                        Logger.warnNoTag("onDoubleTap");
                        // Posted to the view's queue, so the action runs after the current touch
                        // event has been handled, not inside it.
                        view.post(action);
                        return true;
                    }
                });

        // This replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
