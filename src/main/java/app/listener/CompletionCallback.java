package app.listener;

import app.view.transition.Transition;

/**
 * Receives the transition that finished. Each forwarder decides which listener event counts as
 * finished.
 */
public interface CompletionCallback {
    void onComplete(Transition t);
}
