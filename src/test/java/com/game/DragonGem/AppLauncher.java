package com.game.DragonGem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric and plays a script (-Dscript, default scripts/walk.txt)
 * of lines "wait ms", "tap x y", "drag x1 y1 x2 y2", "back", "shot name", "seed n" (reseeds the gems;
 * # starts a comment) in
 * screen pixels, saving shots as PNG in -Dshots (default shots/). -Dads.fill=true lets the banner
 * stand-in fill; by default it answers no fill, as offline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppLauncher {
	@Test
	public void run() throws Exception {
		File shots = new File(System.getProperty("shots", "shots"));
		Host host = new Host(Boolean.getBoolean("ads.fill"));
		for (String line : Files.readAllLines(new File(System.getProperty("script", "scripts/walk.txt")).toPath())) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "wait": host.waitMillis(Integer.parseInt(w[1])); break;
			case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			case "back": host.back(); break;
			case "shot": host.shot(new File(shots, w[1] + ".png")); break;
			case "seed": com.dalretec.gbd.math.MathUtil.random.setSeed(Long.parseLong(w[1])); break;
			default: throw new IllegalArgumentException("unknown script line: " + line);
			}
			if (host.activity.exits > 0) {
				System.out.println("app exited");
				return;
			}
		}
	}
}
