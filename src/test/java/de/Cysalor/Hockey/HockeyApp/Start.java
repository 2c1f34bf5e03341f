/*
 * Prints the launcher screen's texts once, for a quick look at the app without the tests'
 * assertions.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.DataService;

/**
 * The start: the host (Robolectric) starts the launcher activity with the data service stand-in
 * serving stubs/data, and the texts of the league screen are printed. README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void Starten() throws Exception
	{
		// Serves stubs/data unchanged, so the sample matchday keeps its date and may fall outside
		// this week.
		HttpServer server = DataService.Start(0, new File("stubs/data"));
		AppTest.Proxy(server);
		AppTest.Neustart();
		Activity activity = AppTest.Starten();
		AppTest.Warten();
		for (String sText : AppTest.Texte(activity))
			System.out.println(sText);
		server.stop(0);
	}
}
