/*
 * Runs each helper once on canned input and prints what comes back. It reads the focused package
 * from window-manager text, lists simulator apps from launchctl-style output, round-trips both
 * driver-mode enums through JSON, holds a run ticket around a block and drives one PollLoop round.
 * The steps share no state, so each can be changed or dropped on its own.
 */
package app.automation

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * Uses each helper once the way a caller does. The [WatchSource] here stands in for the device:
 * it records the answer, and the next snapshot no longer shows the dialog.
 */
fun main() {
    val dumpsys = """
        mCurrentFocus=Window{1a2b u0 com.android.launcher3/com.android.launcher3.Launcher}
        mFocusedApp=ActivityRecord{3c4d u0 com.example.app/.MainActivity t12}
    """.trimIndent()
    // mCurrentFocus is preferred over mFocusedApp, so this reads the launcher package rather than
    // com.example.app.
    val pkg = AndroidWindowFocus.parse(dumpsys).getFocusedPackage()
    println("focused: $pkg, system: ${pkg?.let(LauncherFilter::isSystemPackage)}")

    val launchctl = """
        PID	Status	Label
        412	0	UIKitApplication:com.example.shop[8f2a][rb-legacy]
        -	0	UIKitApplication:com.apple.mobilesafari[1c3d][rb-legacy]
        97	0	com.apple.backboardd
    """.trimIndent()
    // The backboardd row lacks the UIKitApplication: prefix, so parse drops it, and isIgnored then
    // removes system bundles such as Safari.
    println("apps: " + SimulatorAppParser.parse(launchctl).filterNot { SimulatorAppParser.isIgnored(it.bundleId) })

    val android = Json.encodeToString(AndroidDriverMode.IN_APP_SDK)
    val ios = Json.encodeToString(IosDriverMode.WDA)
    println("json: $android -> ${Json.decodeFromString<AndroidDriverMode>(android)}, " +
        "$ios -> ${Json.decodeFromString<IosDriverMode>(ios)}")

    val tickets = RunTicketManager.getInstance()
    // busy reads true only inside the block, because withTicket releases the ticket when the block
    // returns.
    runBlocking { tickets.withTicket { println("busy inside: ${tickets.busy.value}") } }
    println("busy after: ${tickets.busy.value}")

    val answered = mutableListOf<String>()
    // The matcher returns a WatchHit for the first trigger whose text is a substring of a snapshot
    // element, or null when nothing matches.
    val loop = PollLoop<List<String>>(
        matcher = { ui, triggers ->
            triggers.firstNotNullOfOrNull { t -> ui.find { t.text in it }?.let { WatchHit(t, it) } }
        },
        onAdvance = {},
        clock = System::currentTimeMillis,
    )
    loop.source = object : WatchSource {
        override val triggers = listOf(WatchTrigger("Allow"))
        override fun answer(trigger: WatchTrigger, seenText: String?): Boolean {
            answered += "tapped ${trigger.text} on '$seenText'"
            return true
        }
    }
    // The lambda receives the delay billed so far and returns the snapshot taken after an answer.
    // Here "Allow" is found and answered, and the next snapshot has no dialog, so ui is the home
    // list and attempts is 1.
    val ui = loop.advance(listOf("Camera access", "Allow", "Don't Allow")) { listOf("Home", "Settings") }
    println("$answered, attempts: ${loop.attempts}, ui: $ui")
}
