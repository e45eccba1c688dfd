/*
 * Lists the Android driver choices; parse maps a string to one by exact enum name, else
 * UIAUTOMATOR_SHELL.
 */
package app.automation

import kotlinx.serialization.Serializable

/**
 * Selects which Android automation driver to use.
 */
@Serializable(with = AndroidDriverModeSerializer::class)
enum class AndroidDriverMode {
    UIAUTOMATOR_SHELL,
    IN_APP_SDK;

    companion object {
        val default: AndroidDriverMode = UIAUTOMATOR_SHELL

        /**
         * Matching is case-sensitive, so "in_app_sdk" returns UIAUTOMATOR_SHELL.
         */
        fun parse(s: String): AndroidDriverMode =
            entries.find { it.name == s } ?: default
    }
}
