// Stand-in for SnowfallView (jetradarmobile): the falling-snow decoration, drawn as an empty view.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View {
    /**
     * Snowflake attributes are ignored here, whereas the library reads them to style its snow.
     */
    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
