/*
 * Transition listener that calls its CompletionCallback only when a transition is cancelled and
 * ignores start, end, pause and resume. Adding it to a transition alongside a CompletionForwarder
 * gives one callback per outcome.
 */
package app.listener;

import androidx.transition.Transition;

public class ErrorForwarder implements Transition.TransitionListener {
    private final CompletionCallback callback;

    public ErrorForwarder(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTransitionStart(Transition transition) {

    }

    @Override
    public void onTransitionCancel(Transition transition) {
        callback.onComplete(transition);
    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionEnd(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}
