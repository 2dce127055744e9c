package app.list.recycler;

import java.util.Collection;

/**
 * A divider that leaves out the rows made by the given holder factory classes.
 */
public interface SelectiveDivider {

  void setExcludedTypes(Collection<Class> classes);
}
