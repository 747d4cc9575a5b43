// Stand-in for WScratchView (winsontan520): a cover that the finger scratches away, reporting the scratched percentage.
package com.winsontan520;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WScratchView extends View {
    final boolean[] scratched = new boolean[100];
    boolean scratchable = true;
    boolean scratchAll;
    Drawable scratchDrawable;
    OnScratchCallback callback;

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRevealSize(int size) {
    }

    public void setAntiAlias(boolean antiAlias) {
    }

    public void setScratchable(boolean scratchable) {
        this.scratchable = scratchable;
    }

    public void setScratchAll(boolean scratchAll) {
        this.scratchAll = scratchAll;
        invalidate();
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    public void resetView() {
        java.util.Arrays.fill(scratched, false);
        invalidate();
    }

    public void setOnScratchCallback(OnScratchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scratchAll && scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            scratchDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchable || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Progress counts touched cells of a 10 by 10 grid, not erased pixels as in the library;
        // x=55 on a 100-wide view gives column 5, and each cell adds one percent.
        int col = Math.min(9, Math.max(0, (int) (event.getX() * 10 / getWidth())));
        int row = Math.min(9, Math.max(0, (int) (event.getY() * 10 / getHeight())));
        scratched[row * 10 + col] = true;
        int count = 0;
        for (boolean cell : scratched) {
            count += cell ? 1 : 0;
        }
        if (callback != null) {
            callback.onScratch(count);
        }
        return true;
    }

    public abstract static class OnScratchCallback {
        public abstract void onScratch(float percentage);
    }
}
