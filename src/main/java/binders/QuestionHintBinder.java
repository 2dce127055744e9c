package binders;

import android.view.View;

import adapter.binding.ItemBinder;
import app.feedback.view.HintViewHolder;
import state.LifecycleHolder;
import state.ObservableState;

/**
 * The question hint row: shows the hint; where hiding is allowed its close button hides it, and it
 * stays hidden across recreation.
 */
public class QuestionHintBinder implements ItemBinder<HintViewHolder, String> {

  private final ObservableState hidden = new ObservableState("question_hint_hidden");
  private final boolean hideAllowed;

  public QuestionHintBinder(LifecycleHolder stateRegistry, boolean hideAllowed) {
    this.hideAllowed = hideAllowed;
    stateRegistry.register(hidden);
  }

  @Override
  public void onBindViewHolder(final HintViewHolder holder, int position, String hint) {
    holder.getHintText().setText(hint);
    holder.getHintContainer().setVisibility(Boolean.TRUE.equals(hidden.get()) ? View.GONE : View.VISIBLE);
    holder.getHintCloseButton().setVisibility(hideAllowed ? View.VISIBLE : View.GONE);
    holder.getHintCloseButton().setOnClickListener(v -> {
      hidden.set(true);
      holder.getHintContainer().setVisibility(View.GONE);
    });
  }
}
