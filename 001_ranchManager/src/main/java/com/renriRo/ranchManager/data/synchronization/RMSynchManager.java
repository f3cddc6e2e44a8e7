package com.renriRo.ranchManager.data.synchronization;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Exchanges projects, changes and images with the RM Cloud server, for the master device and for
 * its child devices.
 * <p>
 * The server is reached at the address in the system property <code>ranchManager.cloudUrl</code>
 * (by default <code>http://127.0.0.1:8765/rmcloud</code>). Every request is an HTTP POST of form
 * fields to <code>&lt;address&gt;/&lt;request&gt;</code>. The fields used are LICENSE_NO,
 * DEVICE_ID, PROJECT_NAME, ACTIVITY, SYNCH_STAMP, MINOR_STAMP, FILE_SEQ, SEGMENT_COUNT,
 * IMAGE_NAME, BUSINESS_NAME, OWNER_NAME and DATA. A reply holding <code>&lt;p&gt;SUCCESS&lt;/p&gt;</code>
 * succeeded; answers come as <code>&lt;value&gt;...&lt;/value&gt;</code> elements, and file
 * contents inside <code>&lt;rmdata&gt;...&lt;/rmdata&gt;</code>. The requests are:
 * <ul>
 * <li>CheckMasterLicense (LICENSE_NO): one value, a status text; it holds "not licensed" for a
 * license not registered yet.</li>
 * <li>RegisterMaster (LICENSE_NO, BUSINESS_NAME, OWNER_NAME).</li>
 * <li>CheckDeviceLicense (LICENSE_NO, DEVICE_ID): one value, 0 licensed, 1 expired, 2 not
 * registered.</li>
 * <li>GetRegisteredDevices (LICENSE_NO): a value per child device id.</li>
 * <li>GetStatus (LICENSE_NO, DEVICE_ID): a value per flag that is set, among PROMPT_TO_CONTRIBUTE,
 * CLOUD_EXPIRING, CLOUD_EXPIRED and UPDATE_AVAILABLE.</li>
 * <li>ListFiles (LICENSE_NO, ACTIVITY, DEVICE_ID may be empty for all devices): a value
 * "project|device" per file held.</li>
 * <li>PostFileSegment (sent by PostFileSegmentThread) and CommitFile (the same fields with
 * SEGMENT_COUNT): a file sent in numbered segments, stored once committed; a new file replaces an
 * older one with the same license, activity, device and project.</li>
 * <li>GetFile (LICENSE_NO, ACTIVITY, DEVICE_ID, PROJECT_NAME may be empty for any project): a value
 * per file with "project|device|license" and its content in rmdata, in the order the files
 * came.</li>
 * <li>DeleteFile (LICENSE_NO, ACTIVITY, DEVICE_ID, and SYNCH_STAMP/MINOR_STAMP to delete only the
 * file sent with those stamps).</li>
 * <li>PostImage (LICENSE_NO, IMAGE_NAME, DATA in base64), GetImage (LICENSE_NO, IMAGE_NAME: the
 * base64 content in rmdata), ListImages (LICENSE_NO: a value per image name).</li>
 * </ul>
 */
public class RMSynchManager
{
	/** True while changes are applied, so listeners and derived updates hold off. */
	public static boolean IS_SYNCHING = false;

	/**
	 * How animal events are read from XML: 1 (the default) reads calved and drafted events like
	 * the others; any other value leaves them out of the animals read.
	 */
	public static int SYNCH_MODE = 1;

	/** The device id under which cloud backups are kept. */
	public static final String CLOUD_BACKUP_DEVICE = "RM Cloud Backup";

	/** The system property naming the cloud server's address. */
	public static final String CLOUD_URL_PROPERTY = "ranchManager.cloudUrl";

	protected static final String DEFAULT_CLOUD_URL = "http://127.0.0.1:8765/rmcloud";
	protected static final String ACTIVITY_TO_DEVICE = "TRANSMIT_TO_DEVICE";
	protected static final String ACTIVITY_TO_MASTER = "ACTIVITY_TRANSMIT_TO_MASTER";
	protected static final String ACTIVITY_CHANGES_TO_MASTER = "TRANSMIT_CHANGES_TO_MASTER";
	protected static final String ACTIVITY_CHANGES_TO_DEVICE = "TRANSMIT_CHANGES_TO_DEVICE";
	protected static final String ACTIVITY_RESUBMIT = "TRANSMIT_RESUBMIT_RECORDS";
	protected static final String SUCCESS = "<p>SUCCESS</p>";
	/**
	 * Segments are counted in characters. For example, 600000 characters go as three segments:
	 * 262144, 262144 and 75712.
	 */
	protected static final int SEGMENT_SIZE = 256 * 1024;

	public RMSynchManager()
	{
	}

	// ***********************************************
	// * Licenses and devices
	// ***********************************************

	/**
	 * @return the flags the home panel shows; all false when the cloud cannot be reached.
	 */
	public RMOpenStatus getRMOpenStatus()
	{
		RMOpenStatus status = new RMOpenStatus();
		String reply = post("GetStatus", new String[][] {
			{"LICENSE_NO", getLicenseNo()}, {"DEVICE_ID", getDeviceId()}}, true);
		// A reply that failed leaves every flag false.
		if (reply == null)
			return status;
		Vector<String> flags = getValues(reply);
		status.m_promptToContribute = flags.contains("PROMPT_TO_CONTRIBUTE");
		status.m_rmCloudExpiring = flags.contains("CLOUD_EXPIRING");
		status.m_rmCloudExpired = flags.contains("CLOUD_EXPIRED");
		status.m_upateAvaiable = flags.contains("UPDATE_AVAILABLE");
		return status;
	}

	/**
	 * @return the server's status text for the master license ("not licensed" when it is not
	 *         registered), or "CLOUD_UNAVAILABLE".
	 */
	public String checkMasterLicense(String licenseNo)
	{
		String reply = post("CheckMasterLicense", new String[][] {{"LICENSE_NO", licenseNo}});
		if (reply == null)
			return "CLOUD_UNAVAILABLE";
		Vector<String> values = getValues(reply);
		// A successful reply without a value gives an empty text, not "CLOUD_UNAVAILABLE".
		return values.isEmpty() ? "" : values.elementAt(0);
	}

	public boolean registerMaster(String licenseNo, String businessName, String ownerName)
	{
		return post("RegisterMaster", new String[][] {{"LICENSE_NO", licenseNo},
			{"BUSINESS_NAME", businessName}, {"OWNER_NAME", ownerName}}) != null;
	}

	/**
	 * @return 0 licensed, 1 expired, 2 not registered, 3 when the cloud cannot be reached.
	 */
	public int checkDeviceLicense(String deviceId)
	{
		String reply = post("CheckDeviceLicense", new String[][] {
			{"LICENSE_NO", getLicenseNo()}, {"DEVICE_ID", deviceId}});
		if (reply == null)
			return 3;
		Vector<String> values = getValues(reply);
		try
		{
			// A reply with no value, or one that is not a number, counts as unreachable (3) as
			// well.
			return Integer.parseInt(values.elementAt(0).trim());
		}
		catch (Throwable exc)
		{
			return 3;
		}
	}

	/**
	 * @return the child devices registered under the license; empty when the cloud cannot be
	 *         reached.
	 */
	public Vector<String> getRegisteredDevices()
	{
		String reply = post("GetRegisteredDevices", new String[][] {{"LICENSE_NO", getLicenseNo()}});
		return (reply == null) ? new Vector<String>() : getValues(reply);
	}

	/**
	 * @return true when the last project load from the cloud was refused because the project was
	 *         sent under another license.
	 */
	public boolean hasLicenseMismatch()
	{
		return m_licenseMismatch;
	}

	// ***********************************************
	// * Projects
	// ***********************************************

	/**
	 * @return the names of the projects the master shared with this device.
	 */
	public Vector<String> getAvailableProjects()
	{
		return getAvailableProjects(false);
	}

	/**
	 * @param quiet true to leave failures out of the log (for background checks).
	 * @return the names of the projects the master shared with this device.
	 */
	public Vector<String> getAvailableProjects(boolean quiet)
	{
		Vector<String> projects = new Vector<String>();
		ProjectDevicePairLists files = listFiles(ACTIVITY_TO_DEVICE, getDeviceId(), quiet);
		for (int idx = 0; idx < files.projectList.size(); idx++)
		{
			// A project sent more than once is listed once per file. Duplicates are dropped and
			// the first-seen order is kept.
			if (!projects.contains(files.projectList.elementAt(idx)))
				projects.add(files.projectList.elementAt(idx));
		}
		return projects;
	}

	/**
	 * @return the projects the devices (and the cloud backup) sent to the master.
	 */
	public ProjectDevicePairLists getAvailableProjectsForMaster()
	{
		return listFiles(ACTIVITY_TO_MASTER, "", false);
	}

	/**
	 * Shares the whole project with a child device.
	 */
	public boolean serializeProjectToCloud(String deviceId)
	{
		String data = writeProjectXML();
		if (data == null)
			return false;
		RanchManagerPresentationDetails details = getPresentationDetails();
		// The file carries the index before the increment. For example, with index 5 the file is
		// stamped 5, then the index and the device's stamp both become 6.
		if (!sendFile(ACTIVITY_TO_DEVICE, deviceId, getProjectName(), details.getSynchIndex(), 0L, data))
			return false;
		// The device starts from the project as it is now, so it is owed only later changes: they
		// get the next synch index, above the changes the device now holds.
		details.setSynchIndex(details.getSynchIndex() + 1);
		details.setDeviceSyncStamp(deviceId, details.getSynchIndex());
		return true;
	}

	/**
	 * Sends this device's whole project to the master.
	 */
	public boolean serializeProjectToMaster()
	{
		String data = writeProjectXML();
		if (data == null)
			return false;
		RanchManagerPresentationDetails details = getPresentationDetails();
		return sendFile(ACTIVITY_TO_MASTER, getDeviceId(), getProjectName(), details.getSynchIndex(),
			details.getMinorSynchIndex(), data);
	}

	/**
	 * Keeps a copy of the whole project in the cloud, listed for the master under the device
	 * "RM Cloud Backup".
	 */
	public boolean backupProjectToCloud()
	{
		String data = writeProjectXML();
		if (data == null)
			return false;
		// A backup carries a minor stamp of 0, like a project shared with a device.
		return sendFile(ACTIVITY_TO_MASTER, CLOUD_BACKUP_DEVICE, getProjectName(),
			getPresentationDetails().getSynchIndex(), 0L, data);
	}

	/**
	 * Loads a project the master shared with this device, and makes it the open project.
	 */
	public boolean loadProjectFromCloud(String projectName)
	{
		return loadProject(ACTIVITY_TO_DEVICE, getDeviceId(), projectName);
	}

	/**
	 * Loads a project a device sent to the master (or a cloud backup), and makes it the open
	 * project.
	 */
	public boolean loadMasterProjectFromCloud(String projectName, String deviceId)
	{
		return loadProject(ACTIVITY_TO_MASTER, deviceId, projectName);
	}

	/**
	 * Loads a cloud backup (device "RM Cloud Backup") and makes it the open project.
	 */
	public boolean restoreProjectFromCloud(String projectName, String deviceId)
	{
		// This is the same request as loadMasterProjectFromCloud. The device id alone selects the
		// backup.
		return loadProject(ACTIVITY_TO_MASTER, deviceId, projectName);
	}

	/**
	 * Reads the open project again from its file, dropping anything not saved.
	 */
	public void reloadProject()
	{
		String projectFile = RanchManagerApplication.getProjectFileName();
		// With no open project file there is nothing to reload.
		if (projectFile == null || projectFile.length() == 0)
			return;
		try
		{
			RanchManagerFileSystem.getInstance().loadProject(projectFile);
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Could not reload the project " + projectFile);
		}
	}

	/**
	 * Removes the files of one activity that a device sent or was sent.
	 */
	public void deleteProjectFromCloud(String activity, String deviceId)
	{
		post("DeleteFile", new String[][] {{"LICENSE_NO", getLicenseNo()},
			{"ACTIVITY", activity}, {"DEVICE_ID", deviceId}});
	}

	/**
	 * Removes the one change file sent with the given stamps.
	 */
	public void deleteChangesFromCloud(long synchStamp, long minorStamp, String activity, String deviceId)
	{
		post("DeleteFile", new String[][] {{"LICENSE_NO", getLicenseNo()},
			{"ACTIVITY", activity}, {"DEVICE_ID", deviceId},
			{"SYNCH_STAMP", String.valueOf(synchStamp)}, {"MINOR_STAMP", String.valueOf(minorStamp)}});
	}

	// ***********************************************
	// * Changes
	// ***********************************************

	/**
	 * @return true when the device has sent changes the master has not taken yet.
	 */
	public boolean checkForChangesFromDevice(String deviceId)
	{
		return listFiles(ACTIVITY_CHANGES_TO_MASTER, deviceId, true).projectList.size() > 0;
	}

	/**
	 * @return true when the master has sent changes to this device.
	 */
	public boolean checkForChangesFromMaster(boolean quiet)
	{
		return listFiles(ACTIVITY_CHANGES_TO_DEVICE, getDeviceId(), quiet).projectList.size() > 0;
	}

	/**
	 * Sends the changes recorded on this device to the master.
	 */
	public boolean serializeChangesToMaster()
	{
		RanchManagerPresentationDetails details = getPresentationDetails();
		// Every change the device recorded goes, whatever its stamp: the synch index the device
		// takes from the master's changes can be above the stamps of changes not sent yet.
		String data = writeChangesXML(0L, "");
		if (data == null)
			return false;
		if (!sendFile(ACTIVITY_CHANGES_TO_MASTER, getDeviceId(), getProjectName(),
			details.getSynchIndex(), details.getMinorSynchIndex(), data))
			return false;
		// The master holds these changes now, so the next send carries only later ones, in a file
		// of its own (the cloud keeps one change file per stamp). The guide's Finish saves this and
		// its Cancel reloads the saved project and deletes the file sent.
		RanchManagerDataModel.getInstance().clearChangeHistory();
		details.incrementMinorSynchIndex();
		return true;
	}

	/**
	 * Sends a child device the changes it has not had yet, and records it as up to date.
	 */
	public boolean serializeChangesToCloudDevice(String deviceId)
	{
		RanchManagerPresentationDetails details = getPresentationDetails();
		long deviceStamp = details.getDeviceSyncIndexStamp(deviceId);
		// Only changes since the device's stamp are written, and the file is stamped with that old
		// stamp, not the current index. For example, with a device stamp of 6 and an index of 8,
		// the file is stamped 6, the index becomes 9 and the device's stamp becomes 9.
		String data = writeChangesXML(deviceStamp, deviceId);
		if (data == null)
			return false;
		if (!sendFile(ACTIVITY_CHANGES_TO_DEVICE, deviceId, getProjectName(), deviceStamp, 0L, data))
			return false;
		// As for a shared project: the changes made from now on are the ones the device is owed.
		details.setSynchIndex(details.getSynchIndex() + 1);
		details.setDeviceSyncStamp(deviceId, details.getSynchIndex());
		return true;
	}

	/**
	 * Applies on the master the changes a device sent.
	 */
	public boolean loadChangesFromDevice(String deviceId)
	{
		return processFiles(ACTIVITY_CHANGES_TO_MASTER, deviceId, false);
	}

	/**
	 * Applies on this device the changes the master sent.
	 */
	public boolean loadChangesFromCloudMaster()
	{
		return processFiles(ACTIVITY_CHANGES_TO_DEVICE, getDeviceId(), false);
	}

	/**
	 * Applies on the master the records a device resubmitted.
	 */
	public boolean loadResubmitRecordsFromDevice(String deviceId)
	{
		return processFiles(ACTIVITY_RESUBMIT, deviceId, true);
	}

	/**
	 * Applies the changes in the local file synch/--ForceImport.xml as if the device had sent them.
	 */
	public boolean loadForcedFromDevice(String deviceId)
	{
		File forced = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "synch"
			+ File.separator + "--ForceImport.xml");
		if (!forced.exists())
			return false;
		// The forced file is applied in place and is not deleted afterwards.
		return processChanges(forced, deviceId, false);
	}

	/**
	 * Sends the master the records of this device that it must resubmit after a direct
	 * synchronization, then clears them.
	 */
	public boolean processResubmitRecordsDirect()
	{
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		// Having nothing to resubmit counts as success.
		if (!model.hasResubmitRecordsDirect())
			return true;
		String data = writeResubmitXML();
		if (data == null)
			return false;
		RanchManagerPresentationDetails details = getPresentationDetails();
		if (!sendFile(ACTIVITY_RESUBMIT, getDeviceId(), getProjectName(), details.getSynchIndex(),
				details.getMinorSynchIndex(), data))
			return false;
		// The records are cleared only after the send succeeded, so a failed send keeps them for
		// another try.
		model.clearResubmitRecordsDirect();
		return true;
	}

	/**
	 * Sends the master the records that the changes last received from it asked this device to
	 * resubmit.
	 */
	public boolean processResubmitRecordsFromCloudMaster()
	{
		if (!RanchManagerDataModel.getInstance().hasResubmitRecords())
			return true;
		String data = writeResubmitXML();
		if (data == null)
			return false;
		RanchManagerPresentationDetails details = getPresentationDetails();
		// Unlike the direct case, the records are not cleared here.
		return sendFile(ACTIVITY_RESUBMIT, getDeviceId(), getProjectName(), details.getSynchIndex(),
			details.getMinorSynchIndex(), data);
	}

	// ***********************************************
	// * Images
	// ***********************************************

	/**
	 * Sends an image of the project to the cloud.
	 * @param imageName the image's file name, found in the project's image folders.
	 */
	public static boolean uploadImage(String imageName)
	{
		try
		{
			String path = RanchCalculator.getFullImagePath(imageName);
			if (path == null || path.length() == 0)
				return false;
			byte[] content = Files.readAllBytes(new File(path).toPath());
			// A new manager is created because this method is static.
			return new RMSynchManager().post("PostImage", new String[][] {
				{"LICENSE_NO", getLicenseNo()}, {"IMAGE_NAME", imageName},
				{"DATA", Base64.getEncoder().encodeToString(content)}}) != null;
		}
		catch (Throwable exc)
		{
			LogService.error(RMSynchManager.class, exc, "Could not send the image " + imageName);
			return false;
		}
	}

	/**
	 * Fetches an image from the cloud into the project's last image folder (or the data folder's
	 * "images" folder).
	 * @return true when the image was stored.
	 */
	public static boolean retrieveImageFromCloud(String imageName)
	{
		if (imageName == null || imageName.length() == 0)
			return false;
		RMSynchManager manager = new RMSynchManager();
		String reply = manager.post("GetImage", new String[][] {
			{"LICENSE_NO", getLicenseNo()}, {"IMAGE_NAME", imageName}});
		if (reply == null)
			return false;
		try
		{
			String encoded = getData(reply, 0);
			if (encoded == null)
				return false;
			// Surrounding whitespace is trimmed, but the basic decoder throws on anything else
			// outside the base64 alphabet, which ends in false.
			byte[] content = Base64.getDecoder().decode(encoded.trim());

			String folder = null;
			try
			{
				// Any failure finding the last folder falls back to the data folder's "images"
				// folder.
				folder = RanchCalculator.getLastImageFolderUsed();
			}
			catch (Throwable exc)
			{
				folder = null;
			}
			if (folder == null || folder.length() == 0)
				folder = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images";
			File folderFile = new File(folder);
			folderFile.mkdirs();

			// Only the plain file name is used, so a name from the server cannot leave the folder.
			File target = new File(folderFile, new File(imageName).getName());
			// An existing file with the same name is overwritten.
			Files.write(target.toPath(), content);
			// Registers the stored image's folder with the project's image folders.
			RanchCalculator.getImageNameFromPathAndUpdateImageFolders(target.getAbsolutePath());
			return true;
		}
		catch (Throwable exc)
		{
			LogService.error(RMSynchManager.class, exc, "Could not store the image " + imageName);
			return false;
		}
	}

	/**
	 * Fetches every cloud image that no image folder of the project holds.
	 */
	public static void loadMissingImagesFromCloud()
	{
		Vector<String> images = listImages();
		for (int idx = 0; idx < images.size(); idx++)
		{
			String imageName = images.elementAt(idx);
			// An empty path means that no image folder holds the image.
			if (RanchCalculator.getFullImagePath(imageName).length() == 0)
				retrieveImageFromCloud(imageName);
		}
	}

	/**
	 * Sends the cloud every image in the project's image folders that it does not hold yet.
	 */
	public static void refreshProjectImages()
	{
		try
		{
			Vector<String> cloudImages = listImages();
			Vector<String> folders = ((RanchManagerPresentationDetails) RanchManagerDataModel.getInstance()
				.getPresentationDetails()).getImageFolders();
			for (int folderIdx = 0; folderIdx < folders.size(); folderIdx++)
			{
				File[] files = new File(folders.elementAt(folderIdx)).listFiles();
				if (files == null)
					continue;
				for (int idx = 0; idx < files.length; idx++)
				{
					// Only files directly in each folder are compared, and only by name.
					// Subfolders are skipped.
					if (files[idx].isFile() && !cloudImages.contains(files[idx].getName()))
					{
						// Only a successful upload is recorded, so a same-named file in a later
						// folder is sent only if this one failed.
						if (uploadImage(files[idx].getName()))
							cloudImages.add(files[idx].getName());
					}
				}
			}
		}
		catch (Throwable exc)
		{
			// One failure stops the remaining folders and files.
			LogService.error(RMSynchManager.class, exc, "Could not refresh the project images.");
		}
	}

	protected static Vector<String> listImages()
	{
		String reply = new RMSynchManager().post("ListImages", new String[][] {{"LICENSE_NO", getLicenseNo()}});
		return (reply == null) ? new Vector<String>() : getValues(reply);
	}

	// ***********************************************
	// * Helpers
	// ***********************************************

	/**
	 * @return the cloud server's address, from the system property or the loopback default.
	 */
	public static String getCloudUrl()
	{
		String url = System.getProperty(CLOUD_URL_PROPERTY, DEFAULT_CLOUD_URL);
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		return url;
	}

	/**
	 * Posts a request to the cloud server; a failure is logged.
	 * @return the reply body when it reports success, null otherwise.
	 */
	protected String post(String request, String[][] fields)
	{
		return post(request, fields, false);
	}

	/**
	 * Posts a request to the cloud server.
	 * @param quiet true to leave a failure out of the log (for background checks).
	 * @return the reply body when it reports success, null otherwise.
	 */
	protected String post(String request, String[][] fields, boolean quiet)
	{
		HttpClient client = null;
		PostMethod post = null;
		try
		{
			// Each request gets its own connection manager, which is shut down in the finally
			// block, so no connection outlives the call.
			client = new HttpClient(new MultiThreadedHttpConnectionManager());
			// The timeout is in milliseconds: 30 seconds to connect.
			client.setConnectionTimeout(30000);
			post = new PostMethod(getCloudUrl() + "/" + request);
			post.setRequestHeader("Connection", "close");
			for (int idx = 0; idx < fields.length; idx++)
				post.setParameter(fields[idx][0], (fields[idx][1] == null) ? "" : fields[idx][1]);
			client.executeMethod(post);
			String reply = post.getResponseBodyAsString();
			// Success is judged only by the SUCCESS marker appearing anywhere in the body,
			// whatever the HTTP status.
			if (reply == null || reply.indexOf(SUCCESS) < 0)
			{
				if (!quiet)
					LogService.error(this, "RM Cloud request " + request + " failed: " + reply);
				return null;
			}
			return reply;
		}
		catch (Throwable exc)
		{
			if (!quiet)
				LogService.warning(this, exc, "RM Cloud request " + request + " could not be sent.");
			return null;
		}
		finally
		{
			// The connection is released before its manager is shut down. Both steps run on
			// success, on failure and on an exception.
			if (post != null)
				post.releaseConnection();
			if (client != null)
				((MultiThreadedHttpConnectionManager) client.getHttpConnectionManager()).shutdown();
		}
	}

	/**
	 * @return the text of each value element of a reply, in order.
	 */
	protected static Vector<String> getValues(String reply)
	{
		Vector<String> values = new Vector<String>();
		int position = 0;
		while (true)
		{
			// Elements are not nested or unescaped. For example,
			// "<value>a</value><value>b|c</value>" gives "a" and "b|c". An element without a
			// closing tag ends the scan.
			int start = reply.indexOf("<value>", position);
			if (start < 0)
				break;
			int end = reply.indexOf("</value>", start);
			if (end < 0)
				break;
			values.add(reply.substring(start + "<value>".length(), end));
			position = end + "</value>".length();
		}
		return values;
	}

	/**
	 * @return the content of the index'th rmdata element of a reply, or null.
	 */
	protected static String getData(String reply, int index)
	{
		// The index counts from 0. Each search resumes after the previous closing tag, and null
		// comes back when the reply holds fewer elements than index + 1.
		int position = 0;
		for (int count = 0; ; count++)
		{
			int start = reply.indexOf("<rmdata>", position);
			if (start < 0)
				return null;
			int end = reply.indexOf("</rmdata>", start);
			if (end < 0)
				return null;
			if (count == index)
				return reply.substring(start + "<rmdata>".length(), end);
			position = end + "</rmdata>".length();
		}
	}

	/**
	 * @return the files of an activity held for a device (any device for ""), as project and
	 *         device pairs.
	 */
	protected ProjectDevicePairLists listFiles(String activity, String deviceId, boolean quiet)
	{
		ProjectDevicePairLists result = new ProjectDevicePairLists();
		String reply = post("ListFiles", new String[][] {{"LICENSE_NO", getLicenseNo()},
			{"ACTIVITY", activity}, {"DEVICE_ID", deviceId}}, quiet);
		if (reply == null)
			return result;
		Vector<String> values = getValues(reply);
		for (int idx = 0; idx < values.size(); idx++)
		{
			// The -1 limit keeps empty fields, so "proj|" gives an empty device id. A value
			// without "|" takes the device id that was asked for.
			String[] pair = values.elementAt(idx).split("\\|", -1);
			result.add(pair[0], (pair.length > 1) ? pair[1] : deviceId);
		}
		return result;
	}

	/**
	 * Sends a file in segments on their own threads, then asks the server to store it.
	 */
	protected boolean sendFile(String activity, String deviceId, String projectName, long synchStamp,
			long minorStamp, String data)
	{
		String url = getCloudUrl() + "/PostFileSegment";
		// Every segment of this file shares these two tables.
		Hashtable<String, PostFileSegmentThread> active = new Hashtable<String, PostFileSegmentThread>();
		Hashtable<String, PostFileSegmentThread> complete = new Hashtable<String, PostFileSegmentThread>();
		Vector<Thread> threads = new Vector<Thread>();
		Vector<PostFileSegmentThread> segments = new Vector<PostFileSegmentThread>();

		int segmentCount = 0;
		// The second condition makes an empty file still send one empty segment, so CommitFile
		// gets a SEGMENT_COUNT of 1 rather than 0.
		for (int start = 0; start < data.length() || segmentCount == 0; start += SEGMENT_SIZE)
		{
			int end = Math.min(data.length(), start + SEGMENT_SIZE);
			PostFileSegmentThread segment = new PostFileSegmentThread(getLicenseNo(), projectName, segmentCount,
				synchStamp, minorStamp, activity, deviceId, new StringBuffer(data.substring(start, end)), url);
			segment.setThreadManagers(active, complete);
			Thread thread = new Thread(segment, "RM Cloud segment " + segmentCount);
			segments.add(segment);
			threads.add(thread);
			thread.start();
			segmentCount++;
		}

		// Threads are joined in segment order. The first failed segment ends the send, later
		// threads are not waited for, and the file is never committed.
		for (int idx = 0; idx < threads.size(); idx++)
		{
			try
			{
				threads.elementAt(idx).join();
			}
			catch (InterruptedException exc)
			{
				// The interrupt flag is set again so the caller can still see it. The file stays
				// uncommitted.
				Thread.currentThread().interrupt();
				return false;
			}
			if (!segments.elementAt(idx).wasSuccessful())
			{
				LogService.error(this, "RM Cloud segment " + idx + " failed: " + segments.elementAt(idx).getError());
				return false;
			}
		}

		// The commit is asked for only once every segment succeeded. SEGMENT_COUNT tells the
		// server how many numbered segments make up the file.
		return post("CommitFile", new String[][] {{"LICENSE_NO", getLicenseNo()},
			{"PROJECT_NAME", projectName}, {"ACTIVITY", activity}, {"DEVICE_ID", deviceId},
			{"SYNCH_STAMP", String.valueOf(synchStamp)}, {"MINOR_STAMP", String.valueOf(minorStamp)},
			{"SEGMENT_COUNT", String.valueOf(segmentCount)}}) != null;
	}

	/**
	 * Fetches a project file and makes it the open project.
	 */
	protected boolean loadProject(String activity, String deviceId, String projectName)
	{
		// Reset first, so any earlier return reports no mismatch.
		m_licenseMismatch = false;
		String reply = post("GetFile", new String[][] {{"LICENSE_NO", getLicenseNo()},
			{"ACTIVITY", activity}, {"DEVICE_ID", deviceId}, {"PROJECT_NAME", projectName}});
		if (reply == null)
			return false;
		// Only the first file in the reply is loaded.
		String data = getData(reply, 0);
		if (data == null)
			return false;

		// A project sent under another license is not loaded.
		Vector<String> values = getValues(reply);
		// The license is checked only when the value has a third field. Without one, the project
		// loads.
		if (!values.isEmpty())
		{
			String[] info = values.elementAt(0).split("\\|", -1);
			m_licenseMismatch = (info.length > 2) && !info[2].equals(getLicenseNo());
			if (m_licenseMismatch)
				return false;
		}

		File temp = null;
		RMXMLFile file = new RMXMLFile();
		// The earlier flag is restored in the finally block, so a load started during another
		// synch does not clear it.
		boolean wasSynching = IS_SYNCHING;
		try
		{
			temp = writeTempFile(data);
			// readXML starts the project with new presentation details, so the sync index is
			// read here and set on them after the load.
			long synchIndex = RMXMLFile.getLongAttribute(data, "m_targetSynchIndex");
			IS_SYNCHING = true;
			file.initializeForReading(temp.getAbsolutePath());
			// The data model takes the project's name from the data and sets the project file.
			RanchManagerDataModel.getInstance().readXML(file);
			file.close();
			RanchManagerPresentationDetails details = getPresentationDetails();
			// A project the master received keeps the master-copy flag it was read with.
			if (ACTIVITY_TO_DEVICE.equals(activity))
			{
				// A project the master shared: this device holds a child copy, up to date with
				// the master's index.
				details.setMaseterCopy(false);
				details.setChildDeviceId(getDeviceId());
				// A fresh child copy restarts its minor index at 0.
				details.setMinorSynchIndex(0L);
			}
			details.setSynchIndex(synchIndex);
			details.setTrackingChanges(true);
			// Saved so that the indexes just set are kept with the project file.
			RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
			return true;
		}
		catch (Throwable exc)
		{
			file.close();
			LogService.error(this, exc, "Could not load the project " + projectName + " from the RM Cloud.");
			return false;
		}
		finally
		{
			IS_SYNCHING = wasSynching;
			if (temp != null)
				temp.delete();
		}
	}

	/**
	 * Fetches every change file of an activity for a device and applies them in the order sent.
	 */
	protected boolean processFiles(String activity, String deviceId, boolean resubmit)
	{
		String reply = post("GetFile", new String[][] {{"LICENSE_NO", getLicenseNo()},
			{"ACTIVITY", activity}, {"DEVICE_ID", deviceId}, {"PROJECT_NAME", getProjectName()}});
		if (reply == null)
			return false;
		// The changes held for a device come from the master, whose device id is blank.
		String origin = ACTIVITY_CHANGES_TO_DEVICE.equals(activity) ? "" : deviceId;

		// Files are applied in the order the reply holds them. The first failure stops the rest,
		// while the files already applied stay applied.
		for (int idx = 0; ; idx++)
		{
			String data = getData(reply, idx);
			if (data == null)
				break;
			File temp = null;
			try
			{
				temp = writeTempFile(data);
				if (!processChanges(temp, origin, resubmit))
					return false;
			}
			catch (IOException exc)
			{
				LogService.error(this, exc, "Could not store the changes from " + deviceId);
				return false;
			}
			finally
			{
				if (temp != null)
					temp.delete();
			}
		}
		return true;
	}

	/**
	 * Applies one file of changes from a device.
	 */
	protected boolean processChanges(File changes, String deviceId, boolean resubmit)
	{
		RMXMLFile file = new RMXMLFile();
		boolean wasSynching = IS_SYNCHING;
		try
		{
			IS_SYNCHING = true;
			file.initializeForReading(changes.getAbsolutePath());
			return RanchManagerDataModel.getInstance().processChangesXML(file, deviceId, "", resubmit);
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Could not apply the changes from " + deviceId);
			return false;
		}
		finally
		{
			IS_SYNCHING = wasSynching;
			file.close();
		}
	}

	/**
	 * @return the whole project in the XML format, or null on failure.
	 */
	protected String writeProjectXML()
	{
		File temp = null;
		RMXMLFile file = new RMXMLFile();
		try
		{
			temp = File.createTempFile("rmcloud", ".xml");
			file.initializeForWriting(temp.getAbsolutePath());
			RanchManagerDataModel.getInstance().writeXML(file);
			file.close();
			return readTempFile(temp);
		}
		catch (Throwable exc)
		{
			file.close();
			LogService.error(this, exc, "Could not write the project for the RM Cloud.");
			return null;
		}
		finally
		{
			if (temp != null)
				temp.delete();
		}
	}

	/**
	 * @return the changes since the stamp for the target device in the XML format, or null on
	 *         failure.
	 */
	protected String writeChangesXML(long synchStamp, String targetDevice)
	{
		File temp = null;
		RMXMLFile file = new RMXMLFile();
		try
		{
			temp = File.createTempFile("rmcloud", ".xml");
			file.initializeForWriting(temp.getAbsolutePath());
			boolean written = RanchManagerDataModel.getInstance().writeChangesXML(file, synchStamp, targetDevice);
			file.close();
			// When the data model writes nothing, the result is null, the same as a failure, and
			// callers send nothing.
			return written ? readTempFile(temp) : null;
		}
		catch (Throwable exc)
		{
			file.close();
			LogService.error(this, exc, "Could not write the changes for the RM Cloud.");
			return null;
		}
		finally
		{
			if (temp != null)
				temp.delete();
		}
	}

	/**
	 * @return the records to resubmit in the XML format, or null on failure.
	 */
	protected String writeResubmitXML()
	{
		File temp = null;
		RMXMLFile file = new RMXMLFile();
		try
		{
			temp = File.createTempFile("rmcloud", ".xml");
			file.initializeForWriting(temp.getAbsolutePath());
			// The master applies resubmitted records as changes (processChangesXML), so the
			// records go out whole, not as the list of ids that resubmitChangesXML writes.
			file.writeStartToken("RanchManagerProject");
			file.writeAttrStart();
			boolean written = RanchManagerDataModel.getInstance().processDirectRequest(getProjectName(), file);
			file.close();
			return written ? readTempFile(temp) : null;
		}
		catch (Throwable exc)
		{
			file.close();
			LogService.error(this, exc, "Could not write the resubmit records for the RM Cloud.");
			return null;
		}
		finally
		{
			if (temp != null)
				temp.delete();
		}
	}

	/** RMXMLFile writes ISO-8859-1, so the files are read and written back in it. */
	protected static String readTempFile(File temp) throws IOException
	{
		return new String(Files.readAllBytes(temp.toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Uses the same charset as readTempFile, so data read from one temporary file is written back
	 * byte for byte.
	 */
	protected static File writeTempFile(String data) throws IOException
	{
		File temp = File.createTempFile("rmcloud", ".xml");
		// Characters outside ISO-8859-1 are written as the charset's replacement byte.
		Files.write(temp.toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
		return temp;
	}

	protected static RanchManagerPresentationDetails getPresentationDetails()
	{
		return (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
	}

	/**
	 * @return the open project's name: its file name without folder and ".rhp".
	 */
	protected static String getProjectName()
	{
		String name = new File(RanchManagerApplication.getProjectFileName()).getName();
		// The last ".rhp" and everything after it are dropped. For example, "/data/North.rhp"
		// gives "North" and "a.rhp.bak" gives "a".
		int index = name.lastIndexOf(".rhp");
		return (index < 0) ? name : name.substring(0, index);
	}

	protected static String getLicenseNo()
	{
		String licenseNo = RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo();
		// A missing license is sent as an empty string.
		return (licenseNo == null) ? "" : licenseNo;
	}

	protected static String getDeviceId()
	{
		String deviceId = RanchManagerApplication.getConfigurationInfo().getDeviceId();
		// A missing device id is sent as an empty string, which is also what listFiles uses for
		// any device.
		return (deviceId == null) ? "" : deviceId;
	}

	/** Set by the last project load: whether it came under another license. */
	protected boolean m_licenseMismatch = false;
}
