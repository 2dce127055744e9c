/*
 * Supplies a list of FinesIdentifier values on each loadItems call.
 */
package app.callbacks5;

import app.fines.model.FinesIdentifier;

import java.util.List;

public interface ItemsProvider {
    List<FinesIdentifier> loadItems();
}
