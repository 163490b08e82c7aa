package com.example.ad_lib.example

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Starts the example host app under Robolectric: `mvn -q test -Dtest=ExampleRun`. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleRun {
    @Test fun run() {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java)
        // what the SDK posts runs here: its licence check may refuse this host on the way
        ExampleActivity.ask("start") { controller.setup() }
        ExampleActivity.ask("run 15 s") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)) }
        ExampleActivity.ask("close") { controller.pause().stop().destroy() }
        println("host: the SDK told the callback ${controller.get().callBack.calls.size} things")
    }
}
