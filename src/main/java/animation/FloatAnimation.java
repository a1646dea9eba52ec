package animation;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;

/**
 * ValueAnimator exists only from API 11.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FloatAnimation extends Animation2 {
	public ValueAnimator animator;

	/**
	 * Animates from {@code from} to {@code to} and reports each frame's value to listener; listener must not
	 * be null, or the first update throws.
	 */
	public FloatAnimation(float from, float to, final PositionListener listener) {
		animator = ValueAnimator.ofFloat(from, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofFloat produces boxed Float values, so the cast always matches.
				listener.onPosChanged((Float) animation.getAnimatedValue());
			}
		});
	}

	@Override
	public void start() {
		animator.start();
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	@Override
	public void setDuration(int duration) {
		// The duration is in milliseconds.
		animator.setDuration(duration);
	}

	@Override
	public void cancel() {
		animator.cancel();
	}
}
