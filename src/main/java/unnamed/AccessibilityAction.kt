/*
 * Holds an optional label and an optional callback as a comparable data value.
 */
package unnamed

data class AccessibilityAction(val label: String?, val action: ActionCallback?)
