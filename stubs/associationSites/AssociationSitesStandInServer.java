/*
 * A stand-in for the breed associations' query sites: NOT the real services (the American Hereford
 * Association's herfnet, the American Simmental Association's herdbook, the Canadian Angus
 * Association's abri pages and the United Braford Breeders' abra pages), which cannot be reached
 * from here. It is a small working replacement that listens on the loopback address only and
 * serves a few animal records from a data file (animals.txt beside this file), so that the
 * program's "Import from AHA/ASA/CAA/UBB" guides can be used and tested on one machine.
 *
 * Its pages are made to be read by the program's own code, which scrapes them by position
 * (ui.beef.associationInterface.<site>.QueryResultsGuidePage and CompileResultsGuidePage):
 *   /aha, /ubb, /caa  <prefix>/online/cgi-bin/i4.dll?<database>
 *       POST of the search form (anim_ident = registration number, anim_name, the sort fields
 *       es_sort_by or as_sort_by and sort_mode): a result page whose third table lists one link
 *       per animal found ("Breed Avg", a link to www.cdnangus.ca or "UBB United Braford
 *       Breeders" ends the list) or a page saying "not found".
 *       GET <prefix>/online/cgi-bin/i4.dll?<database>&6=<registration> (the link of a result
 *       or of a parent): the animal's details page (name, registration, sex, tattoo, birth date,
 *       sire and dam links, current owner, horns, EPD and accuracy rows) or "Animal not found".
 *       The CAA site hands out a session cookie (ABRISESSION) with the search answer and shows
 *       its "Canadian Angus Messages" page to a details request without it; with
 *       --caa-allowance N a session gets N searches, after which it is told its activity
 *       allowance is used up.
 *   /asa  <prefix>/simmapp/template/animalSearch%2CAnimalSearch.vm/action/animalSearch.AnimalSearchAction
 *         and <prefix>/simmapp/action/animalSearch.AnimalSearchAction,
 *       GET ?eventSubmit_performAnimalSearch=T&animalNumbers=<registration>: the animal's page
 *       (name, tattoo, sex, PB/FB, owner, birth date, EPD/ACC table, pedigree with the parents'
 *       registration numbers and the horn mark) or "No results found" (template path) /
 *       "No animal was found" (action path).
 *
 * Start:  java -cp <classes> associationSites.AssociationSitesStandInServer [--port N]
 *                 [--data FILE] [--caa-allowance N]
 *   --port           the port on 127.0.0.1 (default 8766; 0 picks a free one, printed at start)
 *   --data           the animal records (default stubs/associationSites/animals.txt)
 *   --caa-allowance  searches a CAA session may make (default 0: no limit)
 * The program is pointed at it with the system properties ranchManager.ahaUrl, ranchManager.asaUrl,
 * ranchManager.caaUrl and ranchManager.ubbUrl, set to http://127.0.0.1:<port>/aha, .../asa,
 * .../caa and .../ubb (printed at start; setSystemProperties() sets them within one JVM).
 */
package associationSites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssociationSitesStandInServer
{
	/** The port used when none is given. */
	public static final int DEFAULT_PORT = 8766;

	/** The data file used when none is given, relative to the project's root. */
	public static final String DEFAULT_DATA = "stubs/associationSites/animals.txt";

	/** The sites served, each under /<name> and pointed at by ranchManager.<name>Url. */
	public static final String[] SITES = {"aha", "asa", "caa", "ubb"};

	/** The database part of the herfnet-style query strings, as the program sends them. */
	protected static final Map<String, String> DATABASES = new HashMap<String, String>();
	static
	{
		DATABASES.put("aha", "1=3E3F292A&2=233750&3=56&5=2B3C2B3C3A");
		DATABASES.put("caa", "1=20213329&2=2428&3=56&5=2B3C2B3C3A");
		DATABASES.put("ubb", "1=3E3F2F2A&2=2428&3=56&5=2B3C2B3C3A");
	}

	protected static final String CAA_COOKIE = "ABRISESSION";
	protected static final String ASA_ACTION = "animalSearch.AnimalSearchAction";
	protected static final String CRLF = "\r\n";

	/** One animal record of the data file. */
	public static class Animal
	{
		public String site, registration, name, sex, tattoo, birthDate, sire, dam, owner, horns, colour, status, flags;
		public String[] epds, accuracies;
	}

	/**
	 * Creates a stand-in serving the records of the given data file.
	 */
	public AssociationSitesStandInServer(File dataFile) throws IOException
	{
		m_animals = loadAnimals(dataFile);
	}

	public static void main(String[] args) throws Exception
	{
		int port = DEFAULT_PORT;
		File dataFile = new File(DEFAULT_DATA);
		int allowance = 0;
		for (int idx = 0; idx < args.length; idx += 2)
		{
			if (idx + 1 >= args.length)
				usage(args[idx].equals("--help") ? null : "Missing value for " + args[idx]);
			if (args[idx].equals("--port"))
				port = Integer.parseInt(args[idx + 1]);
			else if (args[idx].equals("--data"))
				dataFile = new File(args[idx + 1]);
			else if (args[idx].equals("--caa-allowance"))
				allowance = Integer.parseInt(args[idx + 1]);
			else
				usage("Unknown argument " + args[idx]);
		}
		AssociationSitesStandInServer server = new AssociationSitesStandInServer(dataFile);
		server.setCaaAllowance(allowance);
		server.start(port);
		System.out.println("Breed association query sites stand-in (not the real services) listening on "
			+ server.getBaseUrl() + ", " + server.m_animals.size() + " animals from " + dataFile);
		StringBuilder props = new StringBuilder();
		for (String site : SITES)
			props.append(" -DranchManager.").append(site).append("Url=").append(server.getSiteUrl(site));
		System.out.println("Start the program with" + props);
	}

	protected static void usage(String message)
	{
		if (message != null)
			System.err.println(message);
		System.err.println("usage: associationSites.AssociationSitesStandInServer [--port N] [--data FILE] [--caa-allowance N]");
		System.exit(message == null ? 0 : 2);
	}

	/**
	 * Starts listening on 127.0.0.1 at the given port (0 picks a free one).
	 */
	public synchronized void start(int port) throws IOException
	{
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		for (final String site : SITES)
		{
			m_server.createContext("/" + site + "/", new HttpHandler()
			{
				public void handle(HttpExchange exchange) throws IOException
				{
					try
					{
						if (site.equals("asa"))
							handleAsa(exchange);
						else
							handleHerfnet(site, exchange);
					}
					catch (RuntimeException exc)
					{
						exc.printStackTrace();
						send(exchange, 500, page("Error", "<p>" + escape(String.valueOf(exc)) + "</p>"), null);
					}
					finally
					{
						exchange.close();
					}
				}
			});
		}
		m_executor = Executors.newFixedThreadPool(4);
		m_server.setExecutor(m_executor);
		m_server.start();
	}

	/** Stops listening. */
	public synchronized void stop()
	{
		if (m_server != null)
			m_server.stop(0);
		if (m_executor != null)
			m_executor.shutdownNow();
		m_server = null;
		m_executor = null;
	}

	public int getPort()
	{
		return m_server.getAddress().getPort();
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	/** The value for ranchManager.<site>Url, e.g. http://127.0.0.1:8766/aha. */
	public String getSiteUrl(String site)
	{
		return getBaseUrl() + "/" + site;
	}

	/**
	 * Sets ranchManager.ahaUrl, asaUrl, caaUrl and ubbUrl to this stand-in. The program reads them
	 * when its query page classes load, so this must come before those classes are first used.
	 */
	public void setSystemProperties()
	{
		for (String site : SITES)
			System.setProperty("ranchManager." + site + "Url", getSiteUrl(site));
	}

	/** Searches one CAA session may make; 0 means no limit. */
	public void setCaaAllowance(int value)
	{
		m_caaAllowance = value;
	}

	/** The records of one site (aha, asa, caa or ubb), in file order. */
	public List<Animal> getAnimals(String site)
	{
		List<Animal> result = new ArrayList<Animal>();
		for (Animal animal : m_animals)
			if (animal.site.equalsIgnoreCase(site))
				result.add(animal);
		return result;
	}

	/** The record of a site with this registration number (case ignored), or null. */
	public Animal findAnimal(String site, String registration)
	{
		if (registration == null || registration.trim().equals(""))
			return null;
		for (Animal animal : getAnimals(site))
			if (animal.registration.equalsIgnoreCase(registration.trim()))
				return animal;
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// herfnet-style sites: AHA, CAA, UBB
	// ---------------------------------------------------------------------------------------------

	protected void handleHerfnet(String site, HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		if (!path.equals("/" + site + "/online/cgi-bin/i4.dll"))
		{
			send(exchange, 404, page("Not Found", "<p>No such page: " + escape(path) + "</p>"), null);
			return;
		}
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equalsIgnoreCase("POST"))
		{
			Map<String, String> form = parseForm(new String(readBody(exchange), StandardCharsets.ISO_8859_1));
			search(site, form, exchange);
		}
		else if (query.containsKey("6"))
			details(site, query.get("6"), exchange);
		else
			send(exchange, 200, searchForm(site), null);
	}

	/** Answers the search form the program posts. */
	protected void search(String site, Map<String, String> form, HttpExchange exchange) throws IOException
	{
		String setCookie = null;
		if (site.equals("caa"))
		{
			String session = sessionOf(exchange);
			if (session == null)
			{
				session = UUID.randomUUID().toString().replace("-", "");
				synchronized (m_caaSessions)
				{
					m_caaSessions.put(session, 0);
				}
				setCookie = CAA_COOKIE + "=" + session + "; Path=/";
			}
			int count;
			synchronized (m_caaSessions)
			{
				count = m_caaSessions.get(session) + 1;
				m_caaSessions.put(session, count);
			}
			if (m_caaAllowance > 0 && count > m_caaAllowance)
			{
				send(exchange, 200, page("Canadian Angus Online", "<p>Your activity allowance for this session has been exceeded. Please try again later.</p>"), setCookie);
				return;
			}
		}

		List<Animal> found = new ArrayList<Animal>();
		String ident = value(form, "anim_ident").trim().toLowerCase();
		String name = value(form, "anim_name").trim().toLowerCase();
		if (!ident.equals("") || !name.equals(""))
		{
			for (Animal animal : getAnimals(site))
			{
				if (!ident.equals("") && !animal.registration.toLowerCase().startsWith(ident))
					continue;
				if (!name.equals("") && animal.name.toLowerCase().indexOf(name) == -1)
					continue;
				found.add(animal);
			}
		}
		String sortBy = value(form, form.containsKey("as_sort_by") ? "as_sort_by" : "es_sort_by");
		final boolean byName = sortBy.equals("anim_name");
		Comparator<Animal> order = new Comparator<Animal>()
		{
			public int compare(Animal a, Animal b)
			{
				return byName ? a.name.compareToIgnoreCase(b.name) : a.registration.compareToIgnoreCase(b.registration);
			}
		};
		Collections.sort(found, order);
		if (value(form, "sort_mode").equals("desc"))
			Collections.reverse(found);

		String title = siteTitle(site);
		StringBuilder html = new StringBuilder();
		html.append("<table width=\"100%\"><tr><td><font face=\"Arial\" size=\"+2\">").append(title).append("</font></td></tr></table>").append(CRLF);
		html.append("<table width=\"100%\"><tr><td>Search results for registration number &quot;").append(escape(value(form, "anim_ident")))
			.append("&quot;</td></tr></table>").append(CRLF);
		if (found.isEmpty())
		{
			html.append("<p>No animals matching your criteria were found. The animal was not found.</p>").append(CRLF);
			send(exchange, 200, page(title, html.toString()), setCookie);
			return;
		}
		String db = DATABASES.get(site);
		html.append("<table border=\"1\" cellpadding=\"2\">").append(CRLF);
		if (site.equals("caa"))
		{
			html.append("<tr><td colspan=\"4\">").append(found.size()).append(" animal(s)</td></tr>").append(CRLF);
			html.append("<tr><th><a href=\"i4.dll?").append(db).append("&amp;sort=anim_name\">Name</a></th>")
				.append("<th><a href=\"i4.dll?").append(db).append("&amp;sort=anim_ident\">Reg. No.<br>Status</a></th>")
				.append("<th>Sex</th><th>Birth Date</th></tr>").append(CRLF);
		}
		else
		{
			html.append("<tr><td colspan=\"4\">").append(found.size()).append(" animal(s)</td></tr>").append(CRLF);
			html.append("<tr><th>Name</th><th>Registration</th><th>Sex</th><th>Birth Date</th></tr>").append(CRLF);
		}
		for (Animal animal : found)
		{
			html.append("<tr><td><a href=\"").append(detailsLink(site, animal.registration)).append("\">").append(escape(animal.name)).append("</a></td>")
				.append("<td>").append(escape(animal.registration)).append(site.equals("caa") ? "<br>Active" : "").append("</td>")
				.append("<td>").append(sexText(site, animal.sex)).append("</td>")
				.append("<td>").append(herfnetDate(site, animal.birthDate)).append("</td></tr>").append(CRLF);
		}
		if (site.equals("aha"))
			html.append("<tr><td><a href=\"i4.dll?1=3E3F292A&2=2431&3=56&5=2B3C2B3C3A&6=BREEDAVG\">Breed Avg</a></td><td colspan=\"3\">&nbsp;</td></tr>").append(CRLF);
		html.append("</table>").append(CRLF);
		if (site.equals("caa"))
			html.append("<p><a href=\"http://www.cdnangus.ca/\">Canadian Angus Association</a></p>").append(CRLF);
		if (site.equals("ubb"))
			html.append("<p><a href=\"http://www.braford.org/\">UBB United Braford Breeders</a></p>").append(CRLF);
		send(exchange, 200, page(title, html.toString()), setCookie);
	}

	/** Answers the details page of one animal. */
	protected void details(String site, String registration, HttpExchange exchange) throws IOException
	{
		String title = siteTitle(site);
		if (site.equals("caa"))
		{
			String session = sessionOf(exchange);
			if (session == null)
			{
				send(exchange, 200, page("Canadian Angus Messages", "<h2>Canadian Angus Messages</h2>" + CRLF
					+ "<p>Your session has expired or was not started. Please search for the animal again.</p>"), null);
				return;
			}
		}
		Animal animal = findAnimal(site, registration);
		if (animal == null)
		{
			send(exchange, 200, page(title, "<p>Animal not found: " + escape(registration) + "</p>"), null);
			return;
		}

		StringBuilder html = new StringBuilder();
		html.append("<table width=\"100%\"><tr><td><font face=\"Arial\" size=\"+2\">").append(title).append(" - Animal Details</font></td></tr>").append(CRLF);
		html.append("<tr><td><font face=\"Arial\" size=\"+1\">").append(escape(animal.name)).append("&nbsp;</font></td></tr></table>").append(CRLF);
		html.append("<table>").append(CRLF);
		String regLabel = site.equals("aha") ? "Registration No.:" : site.equals("caa") ? "Registration #:" : "Regn. No.:";
		html.append(row(regLabel, escape(animal.registration)));
		if (site.equals("caa"))
			html.append(row("Colour:", escape(animal.colour)));
		html.append(row("Sex:", sexText(site, animal.sex)));
		if (!animal.tattoo.equals(""))
			html.append(row("Tattoo:", escape(animal.tattoo)));
		if (!animal.birthDate.equals(""))
			html.append(row("Birth Date:", herfnetDate(site, animal.birthDate)));
		html.append(parentRow(site, "Sire:", animal.sire));
		html.append(parentRow(site, "Dam:", animal.dam));
		html.append("<tr><td>Current Owner:</td><td>").append(CRLF).append("<a href=\"i4.dll?").append(DATABASES.get(site))
			.append("&7=").append(encode(animal.owner)).append("\">").append(escape(animal.owner)).append("</a></td></tr>").append(CRLF);
		if (site.equals("caa") && animal.flags.indexOf("elite") != -1)
			html.append(row("Honours:", "Elite Dam"));
		if (site.equals("aha"))
			html.append(row("Horn Status:", escape(animal.horns)));
		else if (site.equals("ubb"))
			html.append(row("Horn:", escape(animal.horns)));
		html.append("</table>").append(CRLF);

		if (animal.epds.length == 0)
			html.append("<p>No EPDs available for this animal.</p>").append(CRLF);
		else
		{
			html.append("<table border=\"1\">").append(CRLF).append("<tr><td>&nbsp;</td>");
			for (String trait : traitNames(site))
				html.append("<td>").append(trait).append("</td>");
			html.append("</tr>").append(CRLF).append("<tr><td>EPD</td>");
			for (String epd : animal.epds)
				html.append("<td valign=\"top\">").append(escape(epd)).append("</td>");
			html.append("</tr>").append(CRLF).append("<tr><td>Acc</td>");
			for (String acc : animal.accuracies)
				html.append("<td valign=\"top\">").append(escape(acc)).append("</td>");
			html.append("</tr>").append(CRLF).append("</table>").append(CRLF);
		}
		send(exchange, 200, page(title + " - " + escape(animal.name), html.toString()), null);
	}

	/** A label and value row; the value cell starts on a new line and ends with &nbsp;. */
	protected static String row(String label, String value)
	{
		return "<tr><td>" + label + "</td><td>" + CRLF + value + "&nbsp;</td></tr>" + CRLF;
	}

	/**
	 * A parent row: a link to the parent's details page, or, for an unknown parent, "Unavailable"
	 * (CAA, UBB) or a link to no animal (AHA, whose pages always link both parents).
	 */
	protected String parentRow(String site, String label, String registration)
	{
		if (registration.equals("") && !site.equals("aha"))
			return row(label, "Unavailable");
		Animal parent = findAnimal(site, registration);
		String name = (parent != null) ? escape(parent.name) : registration.equals("") ? "Unknown" : escape(registration);
		return row(label, "<a href=\"" + detailsLink(site, registration) + "\">" + name + "</a>");
	}

	protected static String detailsLink(String site, String registration)
	{
		String db = DATABASES.get(site).replace("2=233750", "2=2431").replace("2=2428", "2=2431");
		return "i4.dll?" + db + "&6=" + encode(registration);
	}

	protected static String siteTitle(String site)
	{
		if (site.equals("aha"))
			return "Hereford Online (stand-in)";
		if (site.equals("caa"))
			return "Canadian Angus Online (stand-in)";
		if (site.equals("ubb"))
			return "Braford Online (stand-in)";
		return "Simmental Herdbook (stand-in)";
	}

	protected static String sexText(String site, String sex)
	{
		if (site.equals("caa"))
			return sex.equals("Cow") ? "Female" : sex.equals("Bull") ? "Male" : sex;
		return sex;
	}

	/** Birth dates as the sites show them: DD/MM/YYYY on the CAA site, MM/DD/YYYY on the others. */
	protected static String herfnetDate(String site, String isoDate)
	{
		if (isoDate.length() != 10)
			return isoDate;
		String year = isoDate.substring(0, 4), month = isoDate.substring(5, 7), day = isoDate.substring(8, 10);
		return site.equals("caa") ? day + "/" + month + "/" + year : month + "/" + day + "/" + year;
	}

	protected static String[] traitNames(String site)
	{
		if (site.equals("aha"))
			return new String[] {"CE", "BW", "WW", "YW", "MM", "M&amp;G", "MCE", "SC", "FAT", "REA", "CW", "MARB", "BMI", "CEZ", "BII"};
		if (site.equals("caa"))
			return new String[] {"CED", "BW", "GL", "WW", "YW", "MILK", "MARB", "REA", "SC", "FAT", "DOC"};
		return new String[] {"CE", "BW", "WW", "YW", "MILK", "TM", "SC", "FAT", "REA"};
	}

	protected String searchForm(String site)
	{
		return page(siteTitle(site), "<form method=\"post\" action=\"i4.dll?" + DATABASES.get(site) + "\">Registration number: "
			+ "<input name=\"anim_ident\"> Name: <input name=\"anim_name\"> <input type=\"submit\" value=\"Search\"></form>");
	}

	protected static String sessionOf(HttpExchange exchange)
	{
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers == null)
			return null;
		for (String header : headers)
		{
			for (String part : header.split(";"))
			{
				part = part.trim();
				if (part.startsWith(CAA_COOKIE + "="))
				{
					String session = part.substring(CAA_COOKIE.length() + 1).replace("\"", "");
					synchronized (m_caaSessions)
					{
						if (m_caaSessions.containsKey(session))
							return session;
					}
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------------
	// herdbook-style site: ASA
	// ---------------------------------------------------------------------------------------------

	protected void handleAsa(HttpExchange exchange) throws IOException
	{
		String rawPath = exchange.getRequestURI().getRawPath();
		boolean template = rawPath.equals("/asa/simmapp/template/animalSearch%2CAnimalSearch.vm/action/" + ASA_ACTION)
			|| rawPath.equals("/asa/simmapp/template/animalSearch,AnimalSearch.vm/action/" + ASA_ACTION);
		boolean action = rawPath.equals("/asa/simmapp/action/" + ASA_ACTION);
		if (!template && !action)
		{
			send(exchange, 404, page("Not Found", "<p>No such page: " + escape(rawPath) + "</p>"), null);
			return;
		}
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		String number = value(query, "animalNumbers").trim();
		Animal animal = value(query, "eventSubmit_performAnimalSearch").equals("T") ? findAnimal("asa", number) : null;
		String title = siteTitle("asa");
		if (animal == null)
		{
			String text = template ? "No results found for animal number " : "No animal was found with the number ";
			send(exchange, 200, page(title, "<table class=\"w100\"><tr><td class=\"la\">" + text + escape(number) + "</td></tr></table>"), null);
			return;
		}

		StringBuilder html = new StringBuilder();
		html.append("<table class=\"w100\">").append(CRLF);
		html.append("<tr><td class=\"ca\"><strong><big>").append(escape(animal.name)).append("</big></strong><br/>")
			.append(escape(animal.registration)).append("</td></tr>").append(CRLF);
		html.append("</table>").append(CRLF);
		html.append("<table class=\"w100\">").append(CRLF);
		html.append("<tr><td class=\"ra\"><strong>Tattoo</strong>: ").append(escape(animal.tattoo)).append("<br/>")
			.append("<strong>Reg</strong>: ").append(escape(animal.registration)).append("</td>").append(CRLF);
		html.append("<td class=\"verticalSpace ca\">").append(escape(animal.sex)).append("</td>").append(CRLF);
		html.append("<td class=\"verticalSpace ca\">").append(escape(animal.status)).append("</td>").append(CRLF);
		html.append("<td class=\"la\"><strong>Owner:</strong> <a href=\"member?name=").append(encode(animal.owner))
			.append("\">M").append(Math.abs(animal.owner.hashCode()) % 100000).append("</a> - ").append(escape(animal.owner)).append("</td></tr>").append(CRLF);
		html.append("</table>").append(CRLF);
		html.append("<table class=\"w100\">").append(CRLF);
		html.append("<tr><td class=\"la\"><strong>Birth Date</strong></td><td class=\"ra\">").append(animal.birthDate.equals("") ? "&nbsp;" : animal.birthDate)
			.append("</td></tr>").append(CRLF);
		html.append("</table>").append(CRLF);
		if (animal.epds.length > 0)
		{
			String[] traits = {"CE", "BW", "WW", "YW", "MCE", "Milk", "MWW", "Stay", "DOC", "CW", "YG", "Marb", "BF", "REA", "Shr", "API", "TI"};
			html.append("<table class=\"xsm ca\">").append(CRLF).append("<tr><th>&nbsp;</th>");
			for (String trait : traits)
				html.append("<th>").append(trait).append("</th>");
			html.append("</tr>").append(CRLF).append("<tr><th>EPD</th>");
			for (int idx = 0; idx < traits.length; idx++)
				html.append("<td>").append(idx < animal.epds.length && !animal.epds[idx].equals("") ? escape(animal.epds[idx]) : "&nbsp;").append("</td>");
			html.append("</tr>").append(CRLF).append("<tr><th>ACC</th>");
			for (int idx = 0; idx < traits.length; idx++)
				html.append("<td>").append(idx < animal.accuracies.length && !animal.accuracies[idx].equals("") ? escape(animal.accuracies[idx]) : "&nbsp;").append("</td>");
			html.append("</tr>").append(CRLF).append("</table>").append(CRLF);
		}
		html.append("<h3>Pedigree</h3>").append(CRLF);
		html.append(asaPedigreeEntry("pedtwo", animal.sire, "")).append(CRLF);
		html.append(asaPedigreeEntry("pedzero", animal.registration, " <span class=\"hps\">" + animal.horns.substring(0, 1) + "</span>")).append(CRLF);
		html.append(asaPedigreeEntry("pedtwo", animal.dam, "")).append(CRLF);
		send(exchange, 200, page(title + " - " + escape(animal.name), html.toString()), null);
	}

	/** One pedigree entry: a link whose text is the registration number, then the name. */
	protected String asaPedigreeEntry(String cssClass, String registration, String after)
	{
		if (registration.equals(""))
			return "<div class=\"" + cssClass + "\">&nbsp;<a href=\"#\">Unknown</a>" + after + "</div>";
		Animal animal = findAnimal("asa", registration);
		return "<div class=\"" + cssClass + "\">&nbsp;<a href=\"" + ASA_ACTION + "?eventSubmit_performAnimalSearch=T&animalNumbers="
			+ encode(registration) + "\">" + escape(registration) + "</a> " + (animal != null ? escape(animal.name) : "") + after + "</div>";
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------------------------------

	protected static List<Animal> loadAnimals(File dataFile) throws IOException
	{
		List<Animal> animals = new ArrayList<Animal>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8));
		try
		{
			String line;
			int lineNo = 0;
			while ((line = reader.readLine()) != null)
			{
				lineNo++;
				if (line.trim().equals("") || line.trim().startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				if (f.length != 15)
					throw new IOException(dataFile + ":" + lineNo + ": 15 fields expected, " + f.length + " found");
				Animal animal = new Animal();
				animal.site = f[0].trim().toLowerCase();
				animal.registration = f[1].trim();
				animal.name = f[2].trim();
				animal.sex = f[3].trim();
				animal.tattoo = f[4].trim();
				animal.birthDate = f[5].trim();
				animal.sire = f[6].trim();
				animal.dam = f[7].trim();
				animal.owner = f[8].trim();
				animal.horns = f[9].trim().equals("") ? "Polled" : f[9].trim();
				animal.colour = f[10].trim();
				animal.status = f[11].trim();
				animal.epds = split(f[12]);
				animal.accuracies = split(f[13]);
				animal.flags = (f.length > 14) ? f[14].trim().toLowerCase() : "";
				animals.add(animal);
			}
		}
		finally
		{
			reader.close();
		}
		return animals;
	}

	protected static String[] split(String list)
	{
		if (list.trim().equals(""))
			return new String[0];
		String[] values = list.split(",", -1);
		for (int idx = 0; idx < values.length; idx++)
			values[idx] = values[idx].trim();
		return values;
	}

	/** Form or query fields; the first non-empty value of a repeated name is kept. */
	protected static Map<String, String> parseForm(String encoded)
	{
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (encoded == null)
			return fields;
		for (String pair : encoded.split("&"))
		{
			if (pair.equals(""))
				continue;
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!fields.containsKey(name) || fields.get(name).equals(""))
				fields.put(name, value);
		}
		return fields;
	}

	protected static String value(Map<String, String> fields, String name)
	{
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	protected static String decode(String text)
	{
		try
		{
			return URLDecoder.decode(text, "ISO-8859-1");
		}
		catch (Exception exc)
		{
			return text;
		}
	}

	protected static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text, "ISO-8859-1");
		}
		catch (Exception exc)
		{
			return text;
		}
	}

	protected static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	protected static String page(String title, String body)
	{
		return "<html>" + CRLF + "<head><title>" + title + "</title></head>" + CRLF + "<body>" + CRLF + body + CRLF
			+ "<hr><p><small>Stand-in for the breed association query sites, for testing only.</small></p>" + CRLF
			+ "</body>" + CRLF + "</html>" + CRLF;
	}

	protected static byte[] readBody(HttpExchange exchange) throws IOException
	{
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
			if (out.size() > 1024 * 1024)
				throw new IOException("request body too large");
		}
		return out.toByteArray();
	}

	protected static void send(HttpExchange exchange, int status, String html, String setCookie) throws IOException
	{
		byte[] bytes = html.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
		if (setCookie != null)
			exchange.getResponseHeaders().add("Set-Cookie", setCookie);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	protected final List<Animal> m_animals;
	protected static final Map<String, Integer> m_caaSessions = new HashMap<String, Integer>();
	protected int m_caaAllowance = 0;
	protected HttpServer m_server = null;
	protected ExecutorService m_executor = null;
}
