package de.Cysalor.Hockey.HockeyApp;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
