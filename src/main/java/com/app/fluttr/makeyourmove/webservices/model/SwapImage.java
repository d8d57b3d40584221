/*
 * Binds a position to three views, an image, a text and a cross image, as one unit.
 */
package com.app.fluttr.makeyourmove.webservices.model;

import android.widget.ImageView;
import android.widget.TextView;

public class SwapImage {

    public int pos =0;
    public ImageView imageView;
    public TextView textView;
    public ImageView imageCross;

    /**
     * Stores the given view references as they are, with no null checks.
     */
    public SwapImage(int pos, ImageView imageView, TextView textView, ImageView imageCross) {
        this.pos = pos;
        this.imageView = imageView;
        this.textView = textView;
        this.imageCross = imageCross;
    }
}
