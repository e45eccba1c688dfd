/*
 * Lists the two automation modes, UIAUTOMATOR and IN_APP_SDK, carrying no data.
 */
package app.automation;

public enum AutomationMode {
    UIAUTOMATOR,
    IN_APP_SDK
}
