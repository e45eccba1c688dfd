package app.automation

/** A regular app in the simulator; [pid] is null when no running process is listed. */
internal data class SimulatorApp(val pid: Int?, val bundleId: String)
