/*
 * Draws one expanding, fading circle centred in the layout, driven by a repeating animator.
 * startRippleAnimation and stopRippleAnimation own the animator field. onDraw draws the circle
 * only while that field is non-null, so stopping both ends the updates and clears the ripple on
 * the next draw.
 */
package com.talverel.dev.net.converter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws a repeating ripple, a circle that grows from the centre and fades,
 * behind its children while the ripple animation runs.
 */
public class RippleBackground extends RelativeLayout {
    private final Paint ripple_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator ripple_animator;
    private float ripple_fraction;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the colour bits last, because onDraw replaces the alpha every frame.
        ripple_paint.setColor(0xFF0099CC);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        // Cancelling any running animator first keeps a second start from leaving two animators
        // updating the fraction.
        stopRippleAnimation();
        ripple_animator = ValueAnimator.ofFloat(0f, 1f);
        ripple_animator.setDuration(3000);
        ripple_animator.setRepeatCount(ValueAnimator.INFINITE);
        ripple_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ripple_fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple_animator.start();
    }

    public void stopRippleAnimation() {
        if (ripple_animator != null) {
            ripple_animator.cancel();
            ripple_animator = null;
        }
        // Redraws once more so the circle left from the last frame disappears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ripple_animator != null) {
            // At fraction 0.25 on a 400 by 300 view, alpha is 191 and radius is 37.5. The circle
            // grows to half the shorter side as it fades out.
            ripple_paint.setAlpha((int) (255 * (1 - ripple_fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    ripple_fraction * Math.min(getWidth(), getHeight()) / 2f, ripple_paint);
        }
    }
}
