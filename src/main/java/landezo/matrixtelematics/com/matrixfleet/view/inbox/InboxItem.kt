/*
 * Pairs a cached inbox entity with its selection flag for deletion.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox

import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.cache.InboxEntity

class InboxItem(val inboxEntity: InboxEntity, var selected: Boolean)
