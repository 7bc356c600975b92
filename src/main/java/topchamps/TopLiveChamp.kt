/*
 * A live championship entry: a SportItem id and name, plus a sport id.
 */
package topchamps

import sportitems.SportItem

class TopLiveChamp(id: Long, name: String, val sportId: Long) : SportItem(id, name)
