/*
 * A command-line driver that runs StartRun through JUnit, because Robolectric only works inside
 * its test runner. StartRun boots a Host and echoes every call made to Dart. It reads the calls
 * file, skipping blank lines and lines starting with #. For each remaining line it turns any JSON
 * argument into Kotlin values with fromJson, then prints the reply that Host.call returns.
 */
package com.garviro.michun.example

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric and plays Dart's part from a calls file, one call a line:
 * `<channel> <method> [JSON arguments]`. Prints each reply and each call sent back to Dart.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        require(args.isNotEmpty()) { "usage: Start <calls file>" }
        // JUnit constructs StartRun itself, so the file path can only reach it through a system
        // property.
        System.setProperty("michun.calls", File(args[0]).absolutePath)
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        // The process exits with 1 if any test failed, after printing each failure's trace.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** A JSON object becomes a Map, an array a List, numbers Int (or Long) or Double. */
    fun fromJson(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
        else -> value
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        val host = Host.start()
        // The listener fires as calls reach Dart, so its lines appear between the request line and
        // its reply.
        host.dart.setListener { println("  -> Dart ${it.channel} ${it.call.method} ${it.call.arguments}") }
        File(System.getProperty("michun.calls")).readLines().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .forEach { line ->
                val parts = line.split(Regex("\\s+"), 3)
                // A line with no third part sends null arguments.
                val arguments = parts.getOrNull(2)?.let { Start.fromJson(JSONTokener(it).nextValue()) }
                println("${parts[0]} ${parts[1]} ${arguments ?: ""}")
                println("  <- ${host.call(parts[0], parts[1], arguments)}")
            }
    }
}
