package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a dragged or swiped item view, as implemented by the nested classes of {@link c}.
 */
interface b {
    void a(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int state, boolean active);

    void b(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int state, boolean active);

    void a(View view);

    void b(View view);
}
