/*
 * A stand-in for the program's update site, not the real service: a small HTTP server on loopback
 * that answers the three requests the update check makes (UpdatesSummaryGuidePage). It records each
 * registration post in a file, publishes the build ID written in its folder, and serves the update
 * notes from a file. The program reaches it through the system property ranchManager.updateUrl,
 * e.g. -DranchManager.updateUrl=http://127.0.0.1:47613/updates.
 *
 * Usage: java -cp target/ranchManager.jar updateSite.UpdateSite <port> <folder>
 * The folder holds build.txt (the posted build ID) and notes.html (the update notes), and gets
 * registrations.txt.
 */
package updateSite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class UpdateSite
{
    private final HttpServer m_server;

    public UpdateSite(int port, File folder) throws IOException
    {
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_server.createContext("/updates/RegisterUpdate.php", exchange -> {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!form.containsKey("REG_NO") || !form.containsKey("BUILD_ID"))
            {
                reply(exchange, 400, "<p>Missing fields</p>");
                return;
            }
            String line = form.get("REG_NO") + "\t" + form.get("NAME") + "\t" + form.get("BUILD_ID") + "\t" + form.get("DATE") + "\n";
            Files.write(new File(folder, "registrations.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reply(exchange, 200, "<html><body><p>All done!</p></body></html>");
        });
        m_server.createContext("/updates/BuildIDs.htm", exchange -> {
            String buildId = new String(Files.readAllBytes(new File(folder, "build.txt").toPath()), StandardCharsets.UTF_8).trim();
            reply(exchange, 200, "<html><body><p>RM OPEN &gt; " + buildId + " &lt;</p></body></html>");
        });
        m_server.createContext("/updates/All.htm", exchange -> {
            File notes = new File(folder, "notes.html");
            if (notes.exists()) reply(exchange, 200, new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));
            else reply(exchange, 404, "<p>No notes</p>");
        });
        m_server.start();
    }

    public void stop()
    {
        m_server.stop(0);
    }

    private static Map<String, String> form(String body)
    {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                         URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException
    {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    public static void main(String[] args) throws IOException
    {
        new UpdateSite(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Update site stand-in on http://127.0.0.1:" + args[0] + "/updates");
    }
}
