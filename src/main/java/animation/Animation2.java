/*
 * Declares a start, running-check, duration and cancel contract for animations, plus a float
 * position listener.
 */
package animation;

public abstract class Animation2 {
	public interface PositionListener {
		void onPosChanged(float newPos);
	}

	public abstract void start();

	public abstract boolean isRunning();

	public abstract void setDuration(int duration);

	public abstract void cancel();
}
