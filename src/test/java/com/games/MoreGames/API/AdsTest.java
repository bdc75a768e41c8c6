/*
 * Runs the ads library inside Host, a GameActivity with an empty game loop, and checks the banner,
 * the interstitial with its counters and refresh timer, the config fetched from a local server,
 * the house ad screen and the more-games page. The ad service classes post their load, open and
 * close callbacks to the main looper, so a step that expects one is followed by idle(). The
 * refresh timer reloads from its own thread, which waitLoaded() polls. AdController and AdConfig
 * hold static state, so setUp starts the ads through Host.onCreate and tearDown destroys them.
 */
package com.games.MoreGames.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dalretec.gbd.app.GameActivity;
import com.dalretec.gbd.platform.GameListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Only the house-ad test sets native graphics, because it reads back drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/** Starts the ads as the game's activity does, on an engine with an empty game. */
	public static class Host extends GameActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			startGame(this, new GameListener() {
				public void create() {}
				public void resume() {}
				public void pause() {}
				public void resize(GL10 gl, int width, int height) {}
				public void update() {}
				public void endFrame() {}
			}, 480, 800, 2, 2048);
			// init comes before startAds, and both run in onCreate, so the banner is already in
			// getLayout() when a test begins.
			AdController.init(this, false);
			AdController.startAds();
		}
	}

	private Host host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Host.class).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		// Destroying the ads here keeps their static state from carrying into the next test.
		AdController.destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the refresh timer's thread, running what it posts to the main looper. */
	private static void waitLoaded(AdWrapper adapter) throws InterruptedException {
		// Gives the timer up to 200 × 10 ms = 2 s and returns either way, leaving any failure to
		// the caller's assertion.
		for (int i = 0; i < 200 && !adapter.isLoaded(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	@Test
	public void bannerShowsHidesAndReportsVisibility() {
		AdController ad = AdController.getAd();
		assertEquals(host.getLayout(), BannerAd.adView.getParent());
		ad.showAd();
		idle();
		assertEquals(View.VISIBLE, BannerAd.adView.getVisibility());
		assertTrue(ad.isAdVisible());
		ad.hideAd();
		idle();
		assertEquals(View.GONE, BannerAd.adView.getVisibility());
		assertFalse(ad.isAdVisible());
	}

	@Test
	public void interstitialShowsAsCountersAndIntervalAllowAndRefreshReloads() throws Exception {
		// One ad at once (counter 0), one more an hour after the request (counter 1), type 1.
		AdController.applyConfig("1,1;3,1,3600,1,1");
		idle();
		assertTrue(AdController.isReady());
		AdWrapper adapter = AdController.interstitial.adapter;
		assertTrue(adapter instanceof DoubleClickInterstitial);
		AdController.prepareAds();
		idle();
		// prepareAds requests a load, and idle() delivers the posted onAdLoaded.
		assertTrue(adapter.isLoaded());

		AdController.showAds();
		assertEquals(0, AdConfig.getCounter(0));
		// Showing spends counter 0 and marks the ad not loaded at once, before any callback runs.
		assertFalse(adapter.isLoaded());
		idle(); // opened, closed: the refresh timer reloads the ad
		waitLoaded(adapter);
		assertTrue(adapter.isLoaded());

		AdController.showAds(); // counter 0 is spent and the interval has not passed
		// The refused show leaves counter 1 unchanged and the loaded ad unused, with no show
		// waiting.
		assertEquals(1, AdConfig.getCounter(1));
		assertTrue(adapter.isLoaded());
		assertFalse(AdController.interstitial.showPending);

		// Entry 3 with 0 in the place of 3600 lets the next show through, and that show spends
		// counter 1.
		AdConfig.parseConfig("3,1,0,1");
		AdController.showAds();
		assertEquals(0, AdConfig.getCounter(1));
		assertFalse(adapter.isLoaded());
	}

	@Test
	public void loadConfigParsesTheServersConfigAndOpensTheHouseAd() throws Exception {
		final List<String> requests = new ArrayList<String>();
		final AdItem item = new AdItem();
		item.url = "http://127.0.0.1/game";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every reply is one Java-serialized object: the config string for /config, an AdItem for
		// /ad, and a Date for any other path.
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			String path = exchange.getRequestURI().getPath();
			out.writeObject(path.equals("/config") ? "0,0;1,1;2,1,300,4;3,1,90,5,3;5,7"
					: path.equals("/ad") ? item : new Date());
			out.close();
			exchange.sendResponseHeaders(200, bytes.size());
			exchange.getResponseBody().write(bytes.toByteArray());
			exchange.close();
		});
		server.start();
		// baseUrl is static, so it is restored in finally for the other tests.
		String saved = AdManager.baseUrl;
		try {
			AdManager.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			AdManager.setEnabled(true);
			AdController.setAutoShow(true);
			AdController.loadConfig();
			// The loop polls for up to 500 × 10 ms until the timeout reads 7, the value from the
			// config's last entry, and runs main-looper work between sleeps.
			for (int i = 0; i < 500 && AdConfig.getTimeout() != 7; i++) {
				Thread.sleep(10);
				idle();
			}
			// any other class is refused
			assertNull(RemoteObjectLoader.loadObject(AdManager.baseUrl + "/other"));
		} finally {
			AdManager.baseUrl = saved;
			server.stop(0);
		}
		// The first request asks for /config, with the package name as pd.
		assertEquals("/config?pd=" + host.getPackageName(), requests.get(0));
		assertFalse(AdConfig.getFlag(0));
		assertTrue(AdConfig.isCheck(0));
		assertEquals(1, AdConfig.getCounter(0));
		assertTrue(AdConfig.getFlag(1));
		assertEquals(300, AdConfig.getLimit(1));
		assertEquals(4, AdConfig.getCount(1));
		assertTrue(AdConfig.isCheck(1));
		assertEquals(90, AdConfig.getThreshold(1));
		assertEquals(5, AdConfig.getCounter(1));
		assertEquals(7, AdConfig.getTimeout());
		// After idle(), the config's type 3 has replaced the interstitial adapter, the AdItem from
		// /ad is the current ad, and the house ad screen has been started.
		idle();
		assertTrue(AdController.interstitial.adapter instanceof InMobiAdapter); // type 3
		assertEquals(item.url, AdManager.getCurrentAd().url);
		assertEquals(CCHomeAdsActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreGamesLauncherStartsThePageOfThisPackage() {
		AdController.openMoreGames();
		// openMoreGames starts the MoreGames activity; building that activity from the same intent
		// shows which URL its WebView, child 1 of its layout, loads.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(MoreGames.class.getName(), intent.getComponent().getClassName());
		MoreGames page = Robolectric.buildActivity(MoreGames.class, intent).setup().get();
		WebView web = (WebView) page.layout.getChildAt(1);
		assertEquals(AdManager.baseUrl + "/?pd=" + page.getPackageName(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void houseAdScreenShowsTheAdAndOpensItsLink() {
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A 4 × 4 red PNG serves as the ad image; the centre pixel of the 40 × 40 view reading red
		// shows that the image covers it.
		image.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		AdItem item = new AdItem();
		item.url = "http://127.0.0.1/game";
		item.image = png.toByteArray();
		AdManager.currentAd = item;

		CCHomeAdsActivity screen = Robolectric.buildActivity(CCHomeAdsActivity.class).setup().get();
		AdView view = screen.contentView;
		view.layout(0, 0, 40, 40);
		Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		assertEquals(Color.RED, drawn.getPixel(20, 20));

		// An ACTION_UP inside the view opens the ad's URL with ACTION_VIEW and finishes the
		// screen.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent link = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(item.url, link.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pauseAndResumeReachTheBannerAndTheRefreshTimer() {
		AdController.applyConfig("1,1");
		idle();
		// Applying a config starts the refresh timer; pause cancels it and resume starts a new
		// one.
		assertNotNull(AdController.interstitial.refreshTask);
		AdController.pause();
		assertTrue(AdController.interstitial.paused);
		assertNull(AdController.interstitial.refreshTask);

		// The banner view is taken out of the layout first, so the last check shows that resume
		// puts it back.
		host.getLayout().removeView(BannerAd.adView);
		AdController.resume();
		idle();
		assertFalse(AdController.interstitial.paused);
		assertNotNull(AdController.interstitial.refreshTask);
		assertEquals(host.getLayout(), BannerAd.adView.getParent());
	}
}
