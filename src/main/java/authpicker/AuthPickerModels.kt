/*
 * Picker items for the registration form. Each subclass passes a domain entry's id and name, the
 * field it fills and the dependent fields to clear, so picking a parent invalidates the choices
 * below it.
 */
package authpicker

import fe4.*
import iz3.GeoCountry
import org.galtalin.registration.impl.domain.models.RegistrationFieldType
import org.galtalin.registration.impl.domain.models.RegistrationFieldType.*
import qd4.Citizenship

/** An item of the registration form's picker: it fills [field] and clears the fields that depend on it. */
sealed class AuthPickerModel(val id: Int, val title: String, val field: RegistrationFieldType, vararg val clears: RegistrationFieldType)

/**
 * Picking a country clears both the region and the city.
 */
class CountryAuthPickerModel(val country: GeoCountry) : AuthPickerModel(country.id, country.name, COUNTRY, REGION, CITY)

/**
 * Picking a region clears only the city.
 */
class RegionAuthPickerModel(val region: DomainStateItem) : AuthPickerModel(region.id, region.name, REGION, CITY)

/**
 * A city is a leaf of the chain, so it clears nothing.
 */
class CityAuthPickerModel(val city: City) : AuthPickerModel(city.id, city.name, CITY)

/**
 * Picking a citizenship clears the document field.
 */
class CitizenshipAuthPickerModel(citizenship: Citizenship) : AuthPickerModel(citizenship.id, citizenship.name, CITIZENSHIP, DOCUMENT)

/**
 * A document depends on nothing else here, so it clears nothing.
 */
class DocumentAuthPickerModel(document: Document) : AuthPickerModel(document.id, document.name, DOCUMENT)
