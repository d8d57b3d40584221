/*
 * Draws a row of white dots for a ViewPager's pages. setViewPager makes this view the pager's
 * page-change listener. onPageSelected records the page and redraws, and every page event is
 * passed on to the optional listener given to setOnPageChangeListener. The dot count is read from
 * the pager's adapter on each measure and draw, so notifyDataSetChanged must be called when that
 * count changes.
 */
package com.app.fluttr.makeyourmove.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the bound ViewPager: the current page's dot filled, the others outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels. For example, density 2 gives a 6 px radius and a 2 px
     * outline.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        paintFill.setColor(Color.WHITE);
        paintStroke.setColor(Color.WHITE);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(density);
    }

    private int getCount() {
        // With no pager or no adapter there are 0 dots: nothing is drawn, and the measured size
        // comes from padding alone.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Dots sit 4 radii apart, centred in the view.
        float step = 4 * radius;
        // Example: 4 dots, radius 6, view width 200. The step is 24 and the span between the first
        // and last centre is 72, so x = 64 and the centres fall at 64, 88, 112 and 136.
        float x = (getWidth() - (count - 1) * step) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == currentPage ? paintFill : paintStroke);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // From the first dot's left edge to the last dot's right edge is (count - 1) * 4r + 2r =
        // (4 * count - 2) * r. For 4 dots of radius 6 that is 84, plus padding and 2 px. With no
        // pages, max keeps it at 0.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(count * 4 - 2, 0) * radius) + 2;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            // Unregisters from the previous pager so it no longer moves these dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page so the filled dot is right before any selection
        // event arrives.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setViewPager runs first because setCurrentItem moves the bound pager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Set here as well as in onPageSelected, so the dot updates whether or not the pager
        // reports the change.
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the filled dot on the page the pager has just selected before the event is passed
        // on.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
