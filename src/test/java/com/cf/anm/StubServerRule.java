package com.cf.anm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server with fresh state for each test and points the JVM's proxy setting at it, as the
 * start command does; await() runs the main looper until the app's background requests have answered.
 */
public class StubServerRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until done holds (10 s at most). */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
