/*
 * Serializable holder of two string-to-string maps, for variable and function compatibility.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class VariableConfig(
    val variableCompatibilityMap: Map<String, String>,
    val functionCompatibilityMap: Map<String, String>
)
