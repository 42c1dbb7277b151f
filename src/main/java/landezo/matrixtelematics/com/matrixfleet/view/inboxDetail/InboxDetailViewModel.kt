/*
 * Adds no members to its base class. Because it is fragment-scoped, the fragment and its presenter
 * share one instance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail

import dagger.hilt.android.scopes.FragmentScoped
import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.base.BaseViewModel

@FragmentScoped
open class InboxDetailViewModel @Inject constructor() : BaseViewModel()
