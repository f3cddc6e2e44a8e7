package com.renriRo.ranchManager.devices;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

/**
 * Run in a child JVM by {@link SerialDeviceStandIn#assumeSerialReadable()}: opens the port named
 * on the command line through gnu.io and reads from it once (with a receive timeout). Exit 0 when
 * that worked; a library that cannot read ends the JVM (or throws) instead.
 */
public final class SerialProbe
{
    public static void main(String[] args) throws Exception
    {
        // Gives up after 2000 ms when the port cannot be had.
        CommPort port = CommPortIdentifier.getPortIdentifier(args[0]).open("SerialProbe", 2000);
        try
        {
            ((SerialPort)port).setSerialPortParams(9600, 8, 1, 0);
            // A 300 ms timeout, so the read returns even when nothing is sent.
            port.enableReceiveTimeout(300);
            port.getInputStream().read(new byte[16]);
        }
        finally
        {
            port.close();
        }
        System.out.println("serial read ok");
        // An explicit exit, so no thread left by the library keeps the child running; 0 only once
        // the read has returned.
        System.exit(0);
    }
}
