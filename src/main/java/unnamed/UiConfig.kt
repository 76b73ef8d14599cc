/*
 * Serializable UI settings; customVariables defaults to empty, so input lacking it still decodes.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class UiConfig(
    val app: AppConfig,
    val localizations: Map<Int, String>,
    val variableConfig: VariableConfig,
    val customVariables: Map<String, String> = emptyMap()
)
