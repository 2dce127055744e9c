/*
 * Single-method callback that receives the Transition which triggered it; the transition
 * forwarders in this package use it.
 */
package app.listener;

import androidx.transition.Transition;

public interface CompletionCallback {
    void onComplete(Transition t);
}
