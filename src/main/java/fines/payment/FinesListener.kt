/*
 * Callback that receives each updated list of fines. FinesListPresenter implements it.
 */
package fines.payment

import app.fines.model.Fine

interface FinesListener {

  fun onFinesChanged(fines: List<Fine>)

}
