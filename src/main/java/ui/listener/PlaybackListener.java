package ui.listener;

/** Progress of the video export (create_VideoService); called on the service's worker thread. */
public interface PlaybackListener {
    void onStarted();

    /**
     * Runs on the worker thread, so views must be updated through the main thread.
     */
    void onProgress(int percent);

    void onFinished();

    void onError();
}
