/*
 * namesOf returns the property names of a selection state that implements this interface, and an
 * empty set for any other state.
 */
package ru.yandex.blackwolf.ui

interface PropertySetProvider {

  val propertyNames: Set<String>

  companion object {
    fun namesOf(properties: FileSelectionState<*>) = if (properties is PropertySetProvider) {
      properties.propertyNames
    } else {
      emptySet<String>()
    }
  }
}
