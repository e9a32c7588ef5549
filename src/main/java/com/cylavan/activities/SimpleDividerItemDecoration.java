/*
 * Draws a line under each laid-out child of a RecyclerView, over the items; no item offsets are
 * set, so no space is reserved for it.
 */
package com.cylavan.activities;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylavan.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration
{
    private Drawable mDivider;

    /**
     * Loads line_divider once; its intrinsic height sets the line's thickness.
     */
    public SimpleDividerItemDecoration(Resources resources)
    {
        mDivider = resources.getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // e.g. a child with bottom 200, bottom margin 8 and a 2-pixel drawable gets bounds 208
            // to 210, spanning the parent between its paddings.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
