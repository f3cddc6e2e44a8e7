/*
 * A stand-in for the RM Cloud server: NOT the real service, which is not rebuilt and cannot be
 * reached from here. It is a small working replacement that listens on the loopback address only,
 * keeps what the program sends (masters, child devices, project and change files, images) and hands
 * it back, so the program's cloud functions can be used and tested on one machine.
 *
 * Its protocol is taken from the program's own client code (RMSynchManager, PostFileSegmentThread
 * and the actions of ui.main.cloud): every request is an HTTP POST of form fields (ISO-8859-1) to
 * <address>/rmcloud/<request>; a reply holding <p>SUCCESS</p> succeeded, answers come as
 * <value>...</value> elements and file contents inside <rmdata>...</rmdata>. The requests served are
 * CheckMasterLicense, RegisterMaster, CheckDeviceLicense, GetRegisteredDevices,
 * GetStatus, ListFiles, PostFileSegment, CommitFile, GetFile, DeleteFile, PostImage, GetImage and
 * ListImages. Besides these it serves the device management page that the program opens in a
 * browser, /manage-rm-cloud.php?LICENSE_NO=...[&action=addDev], where child devices are added to or
 * removed from a license. Child licenses are bought: this stand-in sells none, so a device added
 * by the page or the command line is unpaid (the program sees it as expired); only a
 * test's own call (registerDevice) adds a paid one. Master licenses are bought too: the program's
 * RegisterMaster request is refused as unpaid.
 *
 * Start:  java -cp <classes> cloudServer.RMCloudStandInServer [--port N] [--data DIR]
 *                 [--device LICENSE:DEVICE_ID]... [--flag LICENSE:FLAG]...
 *   --port    the port on 127.0.0.1 (default 8765; 0 picks a free one, printed at start)
 *   --data    a folder where the state is kept between runs (default: memory only)
 *   --device  registers a child device under a license beforehand, unpaid (may be repeated)
 *   --flag    a status flag GetStatus reports for a license: PROMPT_TO_CONTRIBUTE, CLOUD_EXPIRING,
 *             CLOUD_EXPIRED or UPDATE_AVAILABLE (may be repeated)
 * The program is pointed at it with -DranchManager.cloudUrl=http://127.0.0.1:8765/rmcloud and, for
 * the management page, -DranchManager.cloudSiteUrl=http://127.0.0.1:8765 (both are the defaults
 * of the stand-in's port, the first also the program's default).
 */
package cloudServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RMCloudStandInServer
{
	/** The port used when none is given. */
	public static final int DEFAULT_PORT = 8765;

	/** The path under which the cloud requests are served. */
	public static final String CLOUD_CONTEXT = "/rmcloud";

	/** The path of the device management page. */
	public static final String MANAGE_PAGE = "/manage-rm-cloud.php";

	/** The largest request body taken, in bytes. */
	public static final int MAX_BODY = 64 * 1024 * 1024;

	/** The activities whose files are sent in full: a new one replaces the older one. */
	protected static final String[] PROJECT_ACTIVITIES = {"TRANSMIT_TO_DEVICE", "ACTIVITY_TRANSMIT_TO_MASTER"};

	protected static final String SUCCESS = "<p>SUCCESS</p>";

	/**
	 * Creates a stand-in keeping its state in memory, or in the given folder when not null.
	 */
	public RMCloudStandInServer(File dataFolder)
	{
		m_dataFolder = dataFolder;
		m_state = loadState();
	}

	public static void main(String[] args) throws Exception
	{
		int port = DEFAULT_PORT;
		File dataFolder = null;
		List<String[]> devices = new ArrayList<String[]>();
		List<String[]> flags = new ArrayList<String[]>();
		for (int idx = 0; idx < args.length; idx++)
		{
			String arg = args[idx];
			String value = (idx + 1 < args.length) ? args[idx + 1] : null;
			if (value == null && !arg.equals("--help"))
				usage("Missing value for " + arg);
			if (arg.equals("--port"))
				port = Integer.parseInt(value);
			else if (arg.equals("--data"))
				dataFolder = new File(value);
			else if (arg.equals("--device") || arg.equals("--flag"))
			{
				int colon = value.indexOf(':');
				if (colon <= 0 || colon == value.length() - 1)
					usage(arg + " takes LICENSE:VALUE");
				(arg.equals("--device") ? devices : flags).add(new String[] {value.substring(0, colon), value.substring(colon + 1)});
			}
			else
				usage(arg.equals("--help") ? null : "Unknown argument " + arg);
			idx++;
		}

		RMCloudStandInServer server = new RMCloudStandInServer(dataFolder);
		for (String[] device : devices)
			server.registerUnpaidDevice(device[0], device[1]);
		for (String[] flag : flags)
			server.setFlag(flag[0], flag[1], true);
		server.start(port);
		System.out.println("RM Cloud stand-in (not the real service) listening on " + server.getCloudUrl());
		System.out.println("Device management page: " + server.getSiteUrl() + MANAGE_PAGE + "?LICENSE_NO=...");
		System.out.println("Start the program with -DranchManager.cloudUrl=" + server.getCloudUrl()
			+ " -DranchManager.cloudSiteUrl=" + server.getSiteUrl());
	}

	protected static void usage(String message)
	{
		if (message != null)
			System.err.println(message);
		System.err.println("usage: cloudServer.RMCloudStandInServer [--port N] [--data DIR]"
			+ " [--device LICENSE:DEVICE_ID]... [--flag LICENSE:FLAG]...");
		System.exit(message == null ? 0 : 2);
	}

	// ***********************************************
	// * Starting and stopping
	// ***********************************************

	/**
	 * Starts listening on 127.0.0.1 at the given port (0 for a free one).
	 */
	public synchronized void start(int port) throws IOException
	{
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_server.createContext(CLOUD_CONTEXT, new CloudHandler());
		m_server.createContext(MANAGE_PAGE, new ManageHandler());
		m_server.createContext("/", new RootHandler());
		m_executor = Executors.newFixedThreadPool(8);
		m_server.setExecutor(m_executor);
		m_server.start();
	}

	/**
	 * Stops listening.
	 */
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

	/**
	 * @return the address to give the program in ranchManager.cloudUrl.
	 */
	public String getCloudUrl()
	{
		return getSiteUrl() + CLOUD_CONTEXT;
	}

	/**
	 * @return the address to give the program in ranchManager.cloudSiteUrl.
	 */
	public String getSiteUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	// ***********************************************
	// * Licenses and devices
	// ***********************************************

	public void registerMaster(String licenseNo, String businessName, String ownerName)
	{
		synchronized (m_state)
		{
			m_state.m_masters.put(licenseNo, new String[] {nz(businessName), nz(ownerName)});
			saveState();
		}
	}

	public boolean isMasterRegistered(String licenseNo)
	{
		synchronized (m_state)
		{
			return m_state.m_masters.containsKey(licenseNo);
		}
	}

	/**
	 * Adds a child device whose license is paid. Only a test's own call sets this: the program's
	 * requests, the management page and the command line add devices unpaid.
	 */
	public void registerDevice(String licenseNo, String deviceId)
	{
		synchronized (m_state)
		{
			LinkedHashMap<String, Boolean> devices = m_state.m_devices.get(licenseNo);
			if (devices == null)
			{
				devices = new LinkedHashMap<String, Boolean>();
				m_state.m_devices.put(licenseNo, devices);
			}
			devices.put(deviceId, Boolean.FALSE);
			saveState();
		}
	}

	/** Adds a child device with no paid license: the program sees it as expired. */
	public void registerUnpaidDevice(String licenseNo, String deviceId)
	{
		registerDevice(licenseNo, deviceId);
		setDeviceExpired(licenseNo, deviceId, true);
	}

	public void removeDevice(String licenseNo, String deviceId)
	{
		synchronized (m_state)
		{
			LinkedHashMap<String, Boolean> devices = m_state.m_devices.get(licenseNo);
			if (devices != null && devices.remove(deviceId) != null)
				saveState();
		}
	}

	/**
	 * Marks a child device's license as expired (or valid again).
	 */
	public void setDeviceExpired(String licenseNo, String deviceId, boolean expired)
	{
		synchronized (m_state)
		{
			LinkedHashMap<String, Boolean> devices = m_state.m_devices.get(licenseNo);
			if (devices != null && devices.containsKey(deviceId))
			{
				devices.put(deviceId, Boolean.valueOf(expired));
				saveState();
			}
		}
	}

	/**
	 * @return the child devices of a license, in the order they were added.
	 */
	public List<String> getDevices(String licenseNo)
	{
		synchronized (m_state)
		{
			LinkedHashMap<String, Boolean> devices = m_state.m_devices.get(licenseNo);
			return (devices == null) ? new ArrayList<String>() : new ArrayList<String>(devices.keySet());
		}
	}

	/**
	 * Sets or clears a flag that GetStatus reports for a license.
	 */
	public void setFlag(String licenseNo, String flag, boolean set)
	{
		synchronized (m_state)
		{
			LinkedHashSet<String> flags = m_state.m_flags.get(licenseNo);
			if (flags == null)
			{
				flags = new LinkedHashSet<String>();
				m_state.m_flags.put(licenseNo, flags);
			}
			if (set)
				flags.add(flag);
			else
				flags.remove(flag);
			saveState();
		}
	}

	// ***********************************************
	// * Cloud requests
	// ***********************************************

	/**
	 * Answers one cloud request.
	 * @param request the request's name, the last part of its path.
	 * @param fields its form fields.
	 * @return the reply body.
	 */
	public String handleRequest(String request, Map<String, String> fields)
	{
		String licenseNo = nz(fields.get("LICENSE_NO"));
		StringBuilder reply = new StringBuilder();
		synchronized (m_state)
		{
			if (request.equals("CheckMasterLicense"))
			{
				String[] master = m_state.m_masters.get(licenseNo);
				if (master == null)
					value(reply, "not licensed");
				else
					value(reply, "licensed to " + (master[0].length() > 0 ? master[0] : licenseNo)
						+ (master[1].length() > 0 ? " (" + master[1] + ")" : ""));
			}
			else if (request.equals("RegisterMaster"))
			{
				if (licenseNo.length() == 0)
					return error("LICENSE_NO is required.");
				// a master license is bought, not granted here: this stand-in sells none
				return error("The RM Cloud master license of " + licenseNo + " is not paid: this stand-in sells no licenses.");
			}
			else if (request.equals("CheckDeviceLicense"))
			{
				LinkedHashMap<String, Boolean> devices = m_state.m_devices.get(licenseNo);
				String deviceId = nz(fields.get("DEVICE_ID"));
				if (devices == null || !devices.containsKey(deviceId))
					value(reply, "2");
				else
					value(reply, devices.get(deviceId).booleanValue() ? "1" : "0");
			}
			else if (request.equals("GetRegisteredDevices"))
			{
				for (String deviceId : getDevices(licenseNo))
					value(reply, deviceId);
			}
			else if (request.equals("GetStatus"))
			{
				LinkedHashSet<String> flags = m_state.m_flags.get(licenseNo);
				if (flags != null)
				{
					for (String flag : flags)
						value(reply, flag);
				}
			}
			else if (request.equals("ListFiles"))
			{
				for (StoredFile file : findFiles(licenseNo, fields.get("ACTIVITY"), fields.get("DEVICE_ID"), null))
					value(reply, file.m_projectName + "|" + file.m_deviceId);
			}
			else if (request.equals("PostFileSegment"))
			{
				int fileSeq;
				try
				{
					fileSeq = Integer.parseInt(nz(fields.get("FILE_SEQ")).trim());
				}
				catch (NumberFormatException exc)
				{
					return error("FILE_SEQ is not a number.");
				}
				String key = segmentKey(fields);
				TreeMap<Integer, String> segments = m_pendingSegments.get(key);
				if (segments == null)
				{
					segments = new TreeMap<Integer, String>();
					m_pendingSegments.put(key, segments);
				}
				segments.put(Integer.valueOf(fileSeq), nz(fields.get("DATA")));
			}
			else if (request.equals("CommitFile"))
			{
				String result = commitFile(fields);
				if (result != null)
					return error(result);
			}
			else if (request.equals("GetFile"))
			{
				for (StoredFile file : findFiles(licenseNo, fields.get("ACTIVITY"), fields.get("DEVICE_ID"), fields.get("PROJECT_NAME")))
				{
					value(reply, file.m_projectName + "|" + file.m_deviceId + "|" + file.m_licenseNo);
					reply.append("<rmdata>").append(file.m_data).append("</rmdata>\n");
				}
			}
			else if (request.equals("DeleteFile"))
			{
				String synchStamp = fields.get("SYNCH_STAMP");
				String minorStamp = fields.get("MINOR_STAMP");
				int count = 0;
				for (StoredFile file : findFiles(licenseNo, fields.get("ACTIVITY"), fields.get("DEVICE_ID"), null))
				{
					if (synchStamp != null && synchStamp.length() > 0 && !String.valueOf(file.m_synchStamp).equals(synchStamp.trim()))
						continue;
					if (minorStamp != null && minorStamp.length() > 0 && !String.valueOf(file.m_minorStamp).equals(minorStamp.trim()))
						continue;
					m_state.m_files.remove(file);
					count++;
				}
				if (count > 0)
					saveState();
				value(reply, String.valueOf(count));
			}
			else if (request.equals("PostImage"))
			{
				String imageName = nz(fields.get("IMAGE_NAME"));
				String data = nz(fields.get("DATA")).trim();
				if (imageName.length() == 0)
					return error("IMAGE_NAME is required.");
				try
				{
					Base64.getDecoder().decode(data);
				}
				catch (IllegalArgumentException exc)
				{
					return error("DATA is not base64.");
				}
				LinkedHashMap<String, String> images = m_state.m_images.get(licenseNo);
				if (images == null)
				{
					images = new LinkedHashMap<String, String>();
					m_state.m_images.put(licenseNo, images);
				}
				images.put(imageName, data);
				saveState();
			}
			else if (request.equals("GetImage"))
			{
				LinkedHashMap<String, String> images = m_state.m_images.get(licenseNo);
				String imageName = nz(fields.get("IMAGE_NAME"));
				String data = (images == null) ? null : images.get(imageName);
				if (data == null)
					return error("No image " + imageName + ".");
				value(reply, imageName);
				reply.append("<rmdata>").append(data).append("</rmdata>\n");
			}
			else if (request.equals("ListImages"))
			{
				LinkedHashMap<String, String> images = m_state.m_images.get(licenseNo);
				if (images != null)
				{
					for (String imageName : images.keySet())
						value(reply, imageName);
				}
			}
			else
			{
				return error("Unknown request " + request + ".");
			}
		}
		return "<html><body>\n" + SUCCESS + "\n" + reply + "</body></html>\n";
	}

	/**
	 * Puts the segments of a file together and stores it.
	 * @return null when stored, otherwise the reason it was not.
	 */
	protected String commitFile(Map<String, String> fields)
	{
		int segmentCount;
		long synchStamp;
		long minorStamp;
		try
		{
			segmentCount = Integer.parseInt(nz(fields.get("SEGMENT_COUNT")).trim());
			synchStamp = Long.parseLong(nz(fields.get("SYNCH_STAMP")).trim());
			minorStamp = Long.parseLong(nz(fields.get("MINOR_STAMP")).trim());
		}
		catch (NumberFormatException exc)
		{
			return "SEGMENT_COUNT, SYNCH_STAMP and MINOR_STAMP must be numbers.";
		}
		String key = segmentKey(fields);
		TreeMap<Integer, String> segments = m_pendingSegments.get(key);
		StringBuilder data = new StringBuilder();
		for (int idx = 0; idx < segmentCount; idx++)
		{
			String segment = (segments == null) ? null : segments.get(Integer.valueOf(idx));
			if (segment == null)
				return "Segment " + idx + " of " + segmentCount + " was not received.";
			data.append(segment);
		}
		m_pendingSegments.remove(key);

		StoredFile file = new StoredFile();
		file.m_licenseNo = nz(fields.get("LICENSE_NO"));
		file.m_activity = nz(fields.get("ACTIVITY"));
		file.m_deviceId = nz(fields.get("DEVICE_ID"));
		file.m_projectName = nz(fields.get("PROJECT_NAME"));
		file.m_synchStamp = synchStamp;
		file.m_minorStamp = minorStamp;
		file.m_data = data.toString();

		// A whole project replaces the one held for the same device and project; change files are
		// kept one per stamp, so they are applied in turn and can be dropped one by one.
		boolean wholeProject = false;
		for (int idx = 0; idx < PROJECT_ACTIVITIES.length; idx++)
			wholeProject |= PROJECT_ACTIVITIES[idx].equals(file.m_activity);
		for (Iterator<StoredFile> it = m_state.m_files.iterator(); it.hasNext(); )
		{
			StoredFile held = it.next();
			if (held.m_licenseNo.equals(file.m_licenseNo) && held.m_activity.equals(file.m_activity)
				&& held.m_deviceId.equals(file.m_deviceId) && held.m_projectName.equals(file.m_projectName)
				&& (wholeProject || (held.m_synchStamp == synchStamp && held.m_minorStamp == minorStamp)))
				it.remove();
		}
		m_state.m_files.add(file);
		saveState();
		return null;
	}

	/**
	 * @return the files held for a license and activity, in the order they came; a null or empty
	 *         device or project matches any.
	 */
	protected List<StoredFile> findFiles(String licenseNo, String activity, String deviceId, String projectName)
	{
		List<StoredFile> found = new ArrayList<StoredFile>();
		for (StoredFile file : m_state.m_files)
		{
			if (!file.m_licenseNo.equals(licenseNo) || !file.m_activity.equals(nz(activity)))
				continue;
			if (deviceId != null && deviceId.length() > 0 && !file.m_deviceId.equals(deviceId))
				continue;
			if (projectName != null && projectName.length() > 0 && !file.m_projectName.equals(projectName))
				continue;
			found.add(file);
		}
		return found;
	}

	protected static String segmentKey(Map<String, String> fields)
	{
		return nz(fields.get("LICENSE_NO")) + "\u0000" + nz(fields.get("ACTIVITY")) + "\u0000" + nz(fields.get("DEVICE_ID"))
			+ "\u0000" + nz(fields.get("PROJECT_NAME")) + "\u0000" + nz(fields.get("SYNCH_STAMP")).trim()
			+ "\u0000" + nz(fields.get("MINOR_STAMP")).trim();
	}

	protected static void value(StringBuilder reply, String value)
	{
		reply.append("<value>").append(value).append("</value>\n");
	}

	protected static String error(String message)
	{
		return "<html><body>\n<p>ERROR</p>\n<p>" + escape(message) + "</p>\n</body></html>\n";
	}

	protected static String nz(String value)
	{
		return (value == null) ? "" : value;
	}

	protected static String escape(String text)
	{
		StringBuilder escaped = new StringBuilder();
		for (int idx = 0; idx < text.length(); idx++)
		{
			char ch = text.charAt(idx);
			if (ch == '<')
				escaped.append("&lt;");
			else if (ch == '>')
				escaped.append("&gt;");
			else if (ch == '&')
				escaped.append("&amp;");
			else if (ch == '"')
				escaped.append("&quot;");
			else
				escaped.append(ch);
		}
		return escaped.toString();
	}

	// ***********************************************
	// * HTTP
	// ***********************************************

	/**
	 * @return the form fields of the query and of a url-encoded body, decoded as ISO-8859-1 (the
	 *         charset the program's HTTP client sends).
	 */
	protected static Map<String, String> readFields(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			parseFields(query, fields);
		InputStream input = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[65536];
		int count;
		while ((count = input.read(buffer)) > 0)
		{
			body.write(buffer, 0, count);
			if (body.size() > MAX_BODY)
				throw new IOException("The request is larger than " + MAX_BODY + " bytes.");
		}
		if (body.size() > 0)
			parseFields(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), fields);
		return fields;
	}

	protected static void parseFields(String encoded, Map<String, String> fields) throws IOException
	{
		String[] pairs = encoded.split("&");
		for (int idx = 0; idx < pairs.length; idx++)
		{
			if (pairs[idx].length() == 0)
				continue;
			int equals = pairs[idx].indexOf('=');
			String name = (equals < 0) ? pairs[idx] : pairs[idx].substring(0, equals);
			String value = (equals < 0) ? "" : pairs[idx].substring(equals + 1);
			fields.put(URLDecoder.decode(name, "ISO-8859-1"), URLDecoder.decode(value, "ISO-8859-1"));
		}
	}

	protected static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=ISO-8859-1");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream output = exchange.getResponseBody();
		output.write(bytes);
		output.close();
	}

	/** Serves <address>/rmcloud/<request>. */
	protected class CloudHandler implements HttpHandler
	{
		public void handle(HttpExchange exchange) throws IOException
		{
			try
			{
				String path = exchange.getRequestURI().getPath();
				String request = path.substring(path.lastIndexOf('/') + 1);
				send(exchange, 200, "text/html", handleRequest(request, readFields(exchange)));
			}
			catch (Throwable exc)
			{
				send(exchange, 500, "text/html", error(String.valueOf(exc)));
			}
			finally
			{
				exchange.close();
			}
		}
	}

	/** Serves the device management page. */
	protected class ManageHandler implements HttpHandler
	{
		public void handle(HttpExchange exchange) throws IOException
		{
			try
			{
				Map<String, String> fields = readFields(exchange);
				String licenseNo = nz(fields.get("LICENSE_NO")).trim();
				String action = nz(fields.get("action"));
				String deviceId = nz(fields.get("DEVICE_ID")).trim();
				String message = "";
				if (licenseNo.length() > 0 && "POST".equals(exchange.getRequestMethod()))
				{
					if (action.equals("add"))
					{
						message = checkDeviceId(deviceId);
						if (message.length() == 0)
						{
							registerUnpaidDevice(licenseNo, deviceId);
							message = "Device \"" + deviceId + "\" added, unpaid: this stand-in sells no child licenses.";
						}
					}
					else if (action.equals("remove"))
					{
						removeDevice(licenseNo, deviceId);
						message = "Device \"" + deviceId + "\" removed.";
					}
					else if (action.equals("renew"))
						message = "Renewing a child license is a purchase, which this stand-in does not make.";
					else if (action.equals("expire"))
					{
						setDeviceExpired(licenseNo, deviceId, action.equals("expire"));
						message = "Device \"" + deviceId + "\" " + (action.equals("expire") ? "expired." : "renewed.");
					}
				}
				send(exchange, 200, "text/html", managePage(licenseNo, action.equals("addDev"), message));
			}
			catch (Throwable exc)
			{
				send(exchange, 500, "text/plain", String.valueOf(exc));
			}
			finally
			{
				exchange.close();
			}
		}
	}

	/** Says what this is. */
	protected class RootHandler implements HttpHandler
	{
		public void handle(HttpExchange exchange) throws IOException
		{
			try
			{
				send(exchange, exchange.getRequestURI().getPath().equals("/") ? 200 : 404, "text/html",
					"<html><body><h1>RM Cloud stand-in</h1><p>A stand-in for the RM Cloud server, not the real service."
					+ " Cloud requests: " + CLOUD_CONTEXT + "/&lt;request&gt;. Devices: <a href=\"" + MANAGE_PAGE
					+ "\">" + MANAGE_PAGE + "</a>?LICENSE_NO=...</p></body></html>\n");
			}
			finally
			{
				exchange.close();
			}
		}
	}

	/**
	 * @return why a device id cannot be used (the program's own rules), or "" when it can.
	 */
	protected static String checkDeviceId(String deviceId)
	{
		if (deviceId.length() == 0)
			return "A device id is required.";
		if (deviceId.length() > 100)
			return "A device id has at most 100 characters.";
		if (deviceId.equalsIgnoreCase("master"))
			return "\"master\" is reserved.";
		for (int idx = 0; idx < deviceId.length(); idx++)
		{
			if (!Character.isLetterOrDigit(deviceId.charAt(idx)) && deviceId.charAt(idx) != ' ')
				return "A device id has only letters, digits and spaces.";
		}
		return "";
	}

	protected String managePage(String licenseNo, boolean addDevice, String message) throws IOException
	{
		StringBuilder page = new StringBuilder();
		page.append("<html><head><title>RM Cloud devices (stand-in)</title></head><body>\n");
		page.append("<h1>RM Cloud devices</h1>\n<p><i>Stand-in for the RM Cloud management site, not the real service.</i></p>\n");
		if (licenseNo.length() == 0)
		{
			page.append("<form method=\"get\" action=\"").append(MANAGE_PAGE).append("\">License no: ")
				.append("<input name=\"LICENSE_NO\" size=\"30\"> <input type=\"submit\" value=\"Show\"></form>\n");
			return page.append("</body></html>\n").toString();
		}
		String encodedLicense = URLEncoder.encode(licenseNo, "UTF-8");
		String action = MANAGE_PAGE + "?LICENSE_NO=" + encodedLicense;
		page.append("<p>License no: <b>").append(escape(licenseNo)).append("</b> &mdash; master ")
			.append(isMasterRegistered(licenseNo) ? "registered" : "not registered yet").append("</p>\n");
		if (message.length() > 0)
			page.append("<p><b>").append(escape(message)).append("</b></p>\n");
		List<String> devices = getDevices(licenseNo);
		page.append("<h2>Child devices</h2>\n");
		if (devices.isEmpty())
			page.append("<p>None.</p>\n");
		else
		{
			page.append("<table border=\"1\" cellpadding=\"4\"><tr><th>Device id</th><th>License</th><th></th></tr>\n");
			for (String deviceId : devices)
			{
				boolean expired;
				synchronized (m_state)
				{
					LinkedHashMap<String, Boolean> held = m_state.m_devices.get(licenseNo);
					Boolean flag = (held == null) ? null : held.get(deviceId);
					expired = (flag != null) && flag.booleanValue();
				}
				page.append("<tr><td>").append(escape(deviceId)).append("</td><td>").append(expired ? "expired" : "valid")
					.append("</td><td>");
				for (String verb : new String[] {"remove", expired ? "renew" : "expire"})
				{
					page.append("<form style=\"display:inline\" method=\"post\" action=\"").append(escape(action))
						.append("\"><input type=\"hidden\" name=\"action\" value=\"").append(verb)
						.append("\"><input type=\"hidden\" name=\"DEVICE_ID\" value=\"").append(escape(deviceId))
						.append("\"><input type=\"submit\" value=\"").append(verb).append("\"></form> ");
				}
				page.append("</td></tr>\n");
			}
			page.append("</table>\n");
		}
		page.append("<h2>").append(addDevice ? "Add a child device (purchase a child license)" : "Add a child device").append("</h2>\n");
		page.append("<form method=\"post\" action=\"").append(escape(action)).append("\">")
			.append("<input type=\"hidden\" name=\"action\" value=\"add\">Device id: <input name=\"DEVICE_ID\" size=\"40\"")
			.append(addDevice ? " autofocus" : "").append("> <input type=\"submit\" value=\"Add\"></form>\n");
		return page.append("</body></html>\n").toString();
	}

	// ***********************************************
	// * State
	// ***********************************************

	/** A file a device or the master sent. */
	protected static class StoredFile implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String m_licenseNo;
		String m_activity;
		String m_deviceId;
		String m_projectName;
		long m_synchStamp;
		long m_minorStamp;
		String m_data;
	}

	/** All that the stand-in keeps. */
	protected static class State implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/** License no to business and owner name. */
		HashMap<String, String[]> m_masters = new HashMap<String, String[]>();
		/** License no to its child devices and whether each has expired. */
		HashMap<String, LinkedHashMap<String, Boolean>> m_devices = new HashMap<String, LinkedHashMap<String, Boolean>>();
		/** License no to the status flags reported. */
		HashMap<String, LinkedHashSet<String>> m_flags = new HashMap<String, LinkedHashSet<String>>();
		/** The files held, in the order they came. */
		ArrayList<StoredFile> m_files = new ArrayList<StoredFile>();
		/** License no to image name and base64 content. */
		HashMap<String, LinkedHashMap<String, String>> m_images = new HashMap<String, LinkedHashMap<String, String>>();
	}

	protected State loadState()
	{
		File stateFile = getStateFile();
		if (stateFile == null || !stateFile.exists())
			return new State();
		ObjectInputStream input = null;
		try
		{
			input = new ObjectInputStream(new FileInputStream(stateFile));
			return (State) input.readObject();
		}
		catch (Exception exc)
		{
			System.err.println("Could not read " + stateFile + ", starting empty: " + exc);
			return new State();
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException exc)
				{
					// nothing more to do
				}
			}
		}
	}

	/** Writes the state to the data folder, if there is one; called with the state locked. */
	protected void saveState()
	{
		File stateFile = getStateFile();
		if (stateFile == null)
			return;
		File temp = new File(stateFile.getPath() + ".tmp");
		ObjectOutputStream output = null;
		try
		{
			stateFile.getParentFile().mkdirs();
			output = new ObjectOutputStream(new FileOutputStream(temp));
			output.writeObject(m_state);
			output.close();
			output = null;
			if (!temp.renameTo(stateFile))
			{
				stateFile.delete();
				temp.renameTo(stateFile);
			}
		}
		catch (IOException exc)
		{
			System.err.println("Could not write " + stateFile + ": " + exc);
		}
		finally
		{
			if (output != null)
			{
				try
				{
					output.close();
				}
				catch (IOException exc)
				{
					// nothing more to do
				}
			}
		}
	}

	protected File getStateFile()
	{
		return (m_dataFolder == null) ? null : new File(m_dataFolder, "rmcloud-state.ser");
	}

	protected final File m_dataFolder;
	protected final State m_state;
	/** Segments received and not committed yet, by file. */
	protected final Map<String, TreeMap<Integer, String>> m_pendingSegments = new HashMap<String, TreeMap<Integer, String>>();
	protected HttpServer m_server = null;
	protected ExecutorService m_executor = null;
}
