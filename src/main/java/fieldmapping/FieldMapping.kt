/*
 * Returns a registration item's field type, or null when the item is not a FieldItem.
 */
package fieldmapping

import registrationitems.FieldItem
import registrationitems.RegistrationItem

fun RegistrationItem.toFieldType() = (this as? FieldItem)?.type
