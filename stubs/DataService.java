/*
 * Stand-in for the data service that the app loads from (Struktur, Einteilung, Liga,
 * Vereinsspiele). A small HTTP server on 127.0.0.1 that answers the app's requests from the files
 * of a data folder, chosen by the request's own parameters, and 404 for everything else. The app
 * reaches it through the system properties http.proxyHost and http.proxyPort, so its URLs stay
 * as written.
 *
 *   java stubs/DataService.java [port] [data folder]     (defaults: 8080, stubs/data)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DataService
{
	public static void main(String[] asArgs) throws IOException
	{
		int iPort = asArgs.length > 0 ? Integer.parseInt(asArgs[0]) : 8080;
		File fileDaten = new File(asArgs.length > 1 ? asArgs[1] : "stubs/data");
		Start(iPort, fileDaten);
		System.out.println("DataService on 127.0.0.1:" + iPort + " with " + fileDaten);
	}

	/**
	 * Port 0 takes a free port; getAddress().getPort() of the result tells which.
	 */
	public static HttpServer Start(int iPort, final File fileDaten) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		server.createContext("/", exchange -> Answer(exchange, fileDaten));
		server.start();
		return server;
	}

	private static void Answer(HttpExchange exchange, File fileDaten) throws IOException
	{
		String sPath = exchange.getRequestURI().getPath();
		Map<String, String> mapParameter = new HashMap<String, String>();
		String sQuery = exchange.getRequestURI().getRawQuery();
		if (sQuery != null)
		{
			for (String sPaar : sQuery.split("&"))
			{
				int iIndex = sPaar.indexOf('=');
				if (iIndex > 0)
					mapParameter.put(sPaar.substring(0, iIndex), URLDecoder.decode(sPaar.substring(iIndex + 1), "UTF-8"));
			}
		}

		String sFileName = null;
		String sCommand = mapParameter.get("command");
		if (sPath.endsWith("/DataService.ashx") && sCommand != null)
		{
			if (sCommand.equals("einteilung") || sCommand.equals("struktur"))
				sFileName = sCommand + ".xml";
			else if (sCommand.equals("vereinsspiele") && mapParameter.containsKey("vereinhcn"))
				sFileName = "vereinsspiele-" + mapParameter.get("vereinhcn") + ".xml";
		}
		else if (sPath.endsWith("/HED-XML.asp") && "J".equals(mapParameter.get("XML"))
				&& mapParameter.containsKey("saison") && mapParameter.containsKey("liga"))
		{
			sFileName = "liga-" + mapParameter.get("saison") + "." + mapParameter.get("liga") + ".xml";
		}

		File file = sFileName == null ? null : new File(fileDaten, sFileName);
		if (file == null || !file.isFile())
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] abDaten = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, abDaten.length);
		try (OutputStream os = exchange.getResponseBody())
		{
			os.write(abDaten);
		}
	}
}
