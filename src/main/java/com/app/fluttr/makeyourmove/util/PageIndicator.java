package com.app.fluttr.makeyourmove.util;

import android.support.v4.view.ViewPager;

/**
 * This interface is a specification of how the view indicator would be
 * implemented on top of the ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

  /**
   * Bind ViewPager to this object.
   *
   * @param view your ViewPager
   */
  void setViewPager(ViewPager view);

  /**
   * Bind ViewPager to this object and select a page to start with.
   *
   * @param view your ViewPager
   * @param initialPosition initially selected page
   */
  void setViewPager(ViewPager view, int initialPosition);

  /**
   * Set ViewPager's listener.
   *
   * @param listener your listener
   */
  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  /**
   * Set current item.
   *
   * @param item a page index
   */
  void setCurrentItem(int item);

  /** Notify view indicator that something changed. */
  void notifyDataSetChanged();
}
