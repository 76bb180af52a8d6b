// Stand-in for the shaped image view library (not served here): a plain ImageView that layouts
// can inflate.
package com.meg7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SvgImageView extends ImageView {

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
