package animation;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;

/**
 * ValueAnimator exists only from API 11.
 */
@TargetApi(11)
public class FloatAnimation extends Animation2 {
	public ValueAnimator animator;

	/**
	 * Animates from floatA to floatB and reports each frame's value to listener; listener must not
	 * be null, or the first update throws.
	 */
	public FloatAnimation(float floatA, float floatB, final PositionListener listener) {
		animator = ValueAnimator.ofFloat(floatA, floatB);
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
