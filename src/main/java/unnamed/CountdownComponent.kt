/*
 * Serializable countdown layout with a style, a unit defaulting to days, a required countdown
 * stack and optional end and fallback stacks.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class CountdownComponent(
  val style: CountdownStyle,
  val countFrom: CountdownUnit = CountdownUnit.DAYS,
  val countdownStack: StackComponent,
  val endStack: StackComponent? = null,
  val fallback: StackComponent? = null
) : LayoutComponent
