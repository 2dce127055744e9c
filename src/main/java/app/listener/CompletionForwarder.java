/*
 * Transition listener that calls its CompletionCallback only when a transition ends and ignores
 * start, cancel, pause and resume. A cancelled transition therefore never reaches the callback
 * through this class; ErrorForwarder forwards cancellation instead.
 */
package app.listener;

import androidx.transition.Transition;

public class CompletionForwarder implements Transition.TransitionListener {
    private final CompletionCallback callback;

    public CompletionForwarder(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTransitionStart(Transition transition) {

    }

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionEnd(Transition transition) {
        callback.onComplete(transition);
    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}
