package app.http;

import app.image.BodyConverter;

/**
 * Collects the parts of an HttpClient; parts left unset are defaulted by the subclass's build().
 */
public abstract class BaseBuilder<T extends BaseBuilder<T>> {

  protected RequestExecutor executor;
  protected RequestBuilderFactory builderFactory;
  protected RequestFactory requestFactory;
  protected BodyConverter converter;

  public T executor(RequestExecutor executor) {
    this.executor = executor;
    return self();
  }

  public T builderFactory(RequestBuilderFactory builderFactory) {
    this.builderFactory = builderFactory;
    return self();
  }

  protected abstract T self();
}
