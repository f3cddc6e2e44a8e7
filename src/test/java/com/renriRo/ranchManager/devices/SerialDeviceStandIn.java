package com.renriRo.ranchManager.devices;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;

/**
 * Starts and stops the device stand-in (stubs/serialDevice/serial_device.py): a pseudo-terminal
 * whose slave is at {@link #port()}, played as an RFID wand or a scale. RXTX lists that port only
 * because gnu.io.rxtx.SerialPorts names it; when the JVM was not given that property, the first
 * stand-in sets it (before gnu.io is first used). The tests that need the serial library skip
 * (Assume) when python3 is missing or gnu.io cannot read a port in this JVM.
 */
public final class SerialDeviceStandIn implements AutoCloseable
{
    /**
     * null means not probed yet. The result is kept for the JVM, so the child JVM runs only once.
     */
    private static Boolean s_serialReadable = null;
    /**
     * At most 600 characters of the probe's output go into the skip message.
     */
    private static String s_serialProblem = "";

    private final Process m_process;

    private SerialDeviceStandIn(Process process)
    {
        m_process = process;
    }

    /** The port (path) the stand-in's slave is made available under. */
    static String port()
    {
        // The property may list several ports separated by the path separator; the first one is
        // used. When it is unset, the default is set here so that RXTX lists the port.
        String named = System.getProperty("gnu.io.rxtx.SerialPorts");
        if (named == null || named.trim().isEmpty())
        {
            System.setProperty("gnu.io.rxtx.SerialPorts", "/tmp/ttyRM0");
            return "/tmp/ttyRM0";
        }
        return named.split(File.pathSeparator)[0];
    }

    /** Starts the stand-in with these arguments (e.g. "--wand", "allflex", "--tag", "...") on {@link #port()}. */
    static SerialDeviceStandIn start(String... args) throws Exception
    {
        return startOn(port(), args);
    }

    /** Starts the stand-in with its slave at the given path. */
    public static SerialDeviceStandIn startOn(String link, String... args) throws Exception
    {
        // A dead JVM's lock would leave the port "in use", so it is removed before the device
        // starts.
        removeStaleLock(link);
        File script = script();
        Assume.assumeTrue("device stand-in not found (stubs/serialDevice/serial_device.py)", script != null);
        List<String> command = new ArrayList<String>();
        command.add("python3");
        command.add(script.getPath());
        command.add("--link");
        command.add(link);
        for (String arg : args) command.add(arg);
        Process process;
        try
        {
            // Errors are merged into the output, so the one reader below sees both and also drains
            // both.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        }
        catch (java.io.IOException exc)
        {
            // assumeNoException always throws. The throw after it exists only because the compiler
            // cannot see that, and process must be definitely assigned.
            Assume.assumeNoException("python3 is needed for the device stand-in", exc);
            throw exc;
        }
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // Blocks until the device's first line; READY means the link is in place.
        String line = out.readLine();
        if (line == null || !line.startsWith("READY"))
        {
            // Stopped so that a failed start leaves no process behind.
            process.destroy();
            throw new AssertionError("device stand-in did not start: " + line);
        }
        // Keep reading its output so it never blocks on a full pipe.
        Thread drain = new Thread(() -> {
            // Reads until end of stream, which comes when the process ends; errors only end the
            // loop.
            try { while (out.readLine() != null) { } } catch (Exception exc) { }
        });
        // Daemon, so it never keeps the JVM running.
        drain.setDaemon(true);
        drain.start();
        return new SerialDeviceStandIn(process);
    }

    /**
     * RXTX marks a port in use with /var/lock/LCK..NAME holding the owner's process id; a JVM that
     * ended without closing the port (killed, crashed) leaves it behind, and the port then stays
     * "in use". Such a lock of the stand-in's port, whose process is gone, is removed.
     */
    private static void removeStaleLock(String link)
    {
        // The lock is named after the link's last path element: /tmp/ttyRM0 gives
        // /var/lock/LCK..ttyRM0.
        File lock = new File("/var/lock", "LCK.." + new File(link).getName());
        try
        {
            // No lock, an unreadable lock or one not holding a number all end here and leave the
            // lock as it is.
            long pid = Long.parseLong(new String(java.nio.file.Files.readAllBytes(lock.toPath()), "US-ASCII").trim());
            if (!ProcessHandle.of(pid).isPresent()) lock.delete();
        }
        catch (Exception noLock) { }
    }

    public void close() throws Exception
    {
        // Waits up to 5 s, so the port is free before the next device starts on it.
        m_process.destroy();
        m_process.waitFor(5, TimeUnit.SECONDS);
    }

    /**
     * Skips the test unless gnu.io, as this JVM has it (jar and native library), can open and read
     * a port. The read is tried in a child JVM with the same class path and library path, because
     * a native library that does not fit the jar (or has a 64-bit fault, as Debian's librxtx 2.2
     * on 64-bit machines: it reads the port's event pointer as an int) ends the whole JVM.
     */
    static void assumeSerialReadable() throws Exception
    {
        if (s_serialReadable == null)
        {
            // port() first, so the property is set before it is copied onto the child's command
            // line.
            String link = port();
            try (SerialDeviceStandIn probeDevice = start("--wand", "allflex", "--settle", "0.2"))
            {
                List<String> command = new ArrayList<String>();
                command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
                // a crash report goes to the temporary folder, not the working folder
                command.add("-XX:ErrorFile=" + new File(System.getProperty("java.io.tmpdir"), "serial-probe-hs_err_%p.log").getPath());
                command.add("-cp");
                command.add(System.getProperty("java.class.path"));
                command.add("-Djava.library.path=" + System.getProperty("java.library.path"));
                command.add("-Dgnu.io.rxtx.SerialPorts=" + System.getProperty("gnu.io.rxtx.SerialPorts"));
                command.add(SerialProbe.class.getName());
                command.add(link);
                Process probe = new ProcessBuilder(command).redirectErrorStream(true).start();
                StringBuilder output = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(probe.getInputStream(), "UTF-8"));
                // Reads to the end of the output before waiting, so the child never blocks on a
                // full pipe. The 60 s wait only starts once its output has ended.
                for (String line = in.readLine(); line != null; line = in.readLine())
                    output.append(line).append('\n');
                boolean done = probe.waitFor(60, TimeUnit.SECONDS);
                if (!done) probe.destroyForcibly();
                new File(System.getProperty("java.io.tmpdir"), "serial-probe-hs_err_" + probe.pid() + ".log").delete();
                // exitValue is only reached when the child has ended, because && skips it
                // otherwise; on a running process it would throw.
                s_serialReadable = done && probe.exitValue() == 0;
                s_serialProblem = output.length() > 600 ? output.substring(0, 600) + "..." : output.toString();
                if (!s_serialReadable)
                    System.err.println("gnu.io cannot read a serial port in this JVM; serial tests skipped:\n" + output);
            }
        }
        Assume.assumeTrue("gnu.io cannot read a serial port here: " + s_serialProblem, s_serialReadable);
    }

    /** stubs/serialDevice/serial_device.py, found from the working folder or above the test classes. */
    private static File script()
    {
        String given = System.getProperty("ranchManager.serialDevice");
        // The property, when it names an existing file, comes before any search.
        if (given != null && new File(given).isFile()) return new File(given);
        List<File> starts = new ArrayList<File>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try
        {
            // The location of the test classes; when it cannot be had, that start is left out.
            starts.add(new File(SerialDeviceStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        }
        catch (Exception exc) { }
        starts.add(new File("/work/main"));
        // Each start is walked up to the root, and the first match wins.
        for (File start : starts)
            for (File dir = start; dir != null; dir = dir.getParentFile())
            {
                File candidate = new File(dir, "stubs/serialDevice/serial_device.py");
                if (candidate.isFile()) return candidate;
            }
        // null makes startOn skip the test.
        return null;
    }
}
