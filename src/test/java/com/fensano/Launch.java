package com.fensano;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-ins and the app through the driver, past the splash, prints the screen, runs the
 * steps of the file given in -Dsteps (if any) and saves a screenshot of the end in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void run() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(standin.EscPosPrinter.NAME, standin.EscPosPrinter.ADDRESS);
        d.start();
        d.print();
        d.waitMs(6000);
        d.print();
        String steps = System.getProperty("steps");
        List<String> lines = steps == null || steps.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(steps));
        d.run(lines);
        d.screenshot(System.getProperty("screenshot.dir", "target/screenshots") + "/launch.png");
    }
}
