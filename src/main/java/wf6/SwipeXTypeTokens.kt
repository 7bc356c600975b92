/*
 * Gson type tokens that keep the element types of the two filter-model lists.
 */
package wf6

import com.google.gson.reflect.TypeToken
import org.galtalin.swipex.impl.domain.model.*

class SportsTypeToken : TypeToken<List<SwipeXFilterSportsModel>>()

class ChampsTypeToken : TypeToken<List<SwipeXFilterChampModel>>()
