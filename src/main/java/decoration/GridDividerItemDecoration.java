/*
 * Spaces and draws dividers for a grid list with a fixed column count. getItemOffsets leaves a gap
 * left of each cell outside the first column and above each cell outside the first row, and onDraw
 * then paints a vertical divider right of each child in the first visible row and a horizontal
 * divider under the first child of each row but the last.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable verticalDivider;
    private Drawable horizontalDivider;
    /**
     * Must be positive: a zero count makes the remainder and division steps throw
     * ArithmeticException.
     */
    private int spanCount;

    public GridDividerItemDecoration(Drawable verticalDivider, Drawable horizontalDivider, int spanCount) {
        this.verticalDivider = verticalDivider;
        this.horizontalDivider = horizontalDivider;
        this.spanCount = spanCount;
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // The first row may hold fewer children than the span count.
        final int columns = Math.min(spanCount, parent.getChildCount());

        for (int i = 0; i < columns; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each vertical divider spans the full padded height, so dividers placed from the
            // first row's children reach every row.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + verticalDivider.getIntrinsicWidth();

            verticalDivider.setBounds(left, top, right, bottom);
            verticalDivider.draw(canvas);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // One divider per row except the last: 7 children in 3 columns give 7 % 3 = 1, so 7 / 3 =
        // 2 dividers, while 6 children give 6 / 3 - 1 = 1.
        int horizontalDividers = childCount % spanCount == 0
                ? childCount / spanCount - 1 : childCount / spanCount;

        for (int i = 0; i < horizontalDividers; i++) {
            final View child = parent.getChildAt(i * spanCount);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + horizontalDivider.getIntrinsicHeight();

            horizontalDivider.setBounds(left, top, right, bottom);
            horizontalDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With spanCount 3, position 4 gives 4 % 3 = 1, so it sits outside the first column and
        // gets a left gap the vertical divider's width.
        if (parent.getChildAdapterPosition(view) % spanCount != 0) {
            outRect.left = verticalDivider.getIntrinsicWidth();
        }
        if (parent.getChildAdapterPosition(view) < spanCount) {
            return;
        }
        outRect.top = horizontalDivider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawVerticalDividers(canvas, parent);
        drawHorizontalDividers(canvas, parent);
    }
}
