#!/usr/bin/env python3
"""
A stand-in for the RFID wand / scale device: NOT a real serial device, which is not here. It is
a small working replacement on a pseudo-terminal, so the program's serial code (gnu.io, RXTX)
can talk to it as it talks to a wand or a scale on a serial port.

It opens a pseudo-terminal pair, makes the slave available under a path (a symlink, default
/tmp/ttyRM0, to /dev/pts/N) and plays the device on the master side, in the formats the
program's own classes parse:

  --wand allflex   (ui.rfid.allflex.RFIDAllflexWand) a scan is sent as "982 000123456789\r\n"
                   (the reader keeps the digits of the first line); "G" dumps the memory, one
                   tag a line ending in "\r\n"; "C\r" clears it and answers "OK\r\n".
  --wand idology   (ui.rfid.idology.RFIDIDologyWand) a scan is "982000123456789\r\n"; "G" dumps
                   the memory followed by "done\r\n"; "M" clears it and answers "done\r\n".
  --wand syscan    (ui.rfid.syscan.RFIDSyscanWand) a scan is the 15 digits ending in "\r";
                   "G\r" answers the count of stored tags ("0002\r"); "D\r" dumps them, one a
                   line ending in "\r\n"; "E\r" clears them without an answer.
  --scale tru-test (ui.beef/sheep.scaleIntegration ScaleImportOptionsGuidePage) the scale's
                   session export, read once to its end: a header row starting "Electronic Tag"
                   with "Date" in column J, then one row a weighing: EID (A), visual id (B),
                   weight (C), the date in J of the first row.
  --scale fileno   the other layout that page knows: "FileNo" in A1, "Date: <date>" in A3, the
                   weighings from the fifth row: visual id (A), weight (B), EID (E).

A wand scans a tag (the next of --tag, in turn) each time the port is opened and held open
without a command for --settle seconds (0.4): so the program's "read tag" gets exactly one line,
and a short open (RXTX checks each port it lists by opening it) gets none. A command written
to the port instead makes it answer as above. The scale mode keeps the line discipline in
canonical mode and ends the export with the end-of-file character, so a plain file read of the
path (FileInputStream) gets the export and then the end of the file, again at each open.

Start:  python3 serial_device.py [--link PATH] (--wand KIND [--tag DIGITS]... [--memory DIGITS]...
                                               | --scale LAYOUT [--row EID:VID:WEIGHT]... [--date D])
        [--settle SECONDS] [--once]
It prints "READY <link> <slave>" on a line once the path is there, and runs until killed
(SIGTERM/SIGINT remove the link), or with --once until the first scan / export was sent and read.
RXTX only lists ports whose names match its patterns (/dev/ttyS*, ...), so the JVM names this
one: -Dgnu.io.rxtx.SerialPorts=/tmp/ttyRM0 (and finds librxtxSerial.so in /usr/lib/jni:
-Djava.library.path=/usr/lib/jni).
"""
import argparse
import os
import pty
import select
import signal
import sys
import termios
import time
import tty

SCAN_FORMATS = {
    "allflex": lambda t: "%s %s\r\n" % (t[:3], t[3:]),
    "idology": lambda t: "%s\r\n" % t,
    "syscan": lambda t: "%s\r" % t,
}


def make_pty(link, canonical):
    master, slave = pty.openpty()
    slave_name = os.ttyname(slave)
    if canonical:
        # Line discipline as a terminal reading a file: whole lines, no echo, CR kept as it is,
        # the end-of-file character (^D) at a line start ends the reader's file.
        attrs = termios.tcgetattr(slave)
        attrs[0] &= ~(termios.ICRNL | termios.INLCR | termios.IGNCR | termios.IXON | termios.ISTRIP)
        attrs[1] &= ~termios.OPOST
        attrs[3] |= termios.ICANON
        attrs[3] &= ~(termios.ECHO | termios.ECHONL | termios.ISIG | termios.IEXTEN)
        termios.tcsetattr(slave, termios.TCSANOW, attrs)
    else:
        tty.setraw(slave)
    # The slave is left to the program; while no one holds it open the master reports a hang-up,
    # which is how an open of the port is seen.
    os.close(slave)
    if os.path.lexists(link):
        os.unlink(link)
    os.symlink(slave_name, link)
    return master, slave_name


class Wand:
    def __init__(self, kind, tags, memory):
        self.kind = kind
        self.tags = tags
        self.memory = list(memory)
        self.next_tag = 0
        self.pending = b""

    def scan_line(self):
        tag = self.tags[self.next_tag % len(self.tags)]
        self.next_tag += 1
        return SCAN_FORMATS[self.kind](tag).encode("ascii")

    def command(self, data):
        """Answers the commands in data; returns the bytes to send back."""
        self.pending += data
        out = b""
        while self.pending:
            if self.kind == "allflex":
                if self.pending.startswith(b"G"):
                    self.pending = self.pending[1:]
                    out += b"".join(("%s\r\n" % t).encode("ascii") for t in self.memory)
                elif self.pending.startswith(b"C"):
                    if b"\r" not in self.pending:
                        break
                    self.pending = self.pending[self.pending.index(b"\r") + 1:]
                    self.memory = []
                    out += b"OK\r\n"
                else:
                    self.pending = self.pending[1:]
            elif self.kind == "idology":
                if self.pending.startswith(b"G"):
                    self.pending = self.pending[1:]
                    out += b"".join(("%s\r\n" % t).encode("ascii") for t in self.memory)
                    out += b"done\r\n"
                elif self.pending.startswith(b"M"):
                    self.pending = self.pending[1:]
                    self.memory = []
                    out += b"done\r\n"
                else:
                    self.pending = self.pending[1:]
            else:  # syscan: commands end in a carriage return
                if b"\r" not in self.pending:
                    break
                cmd, self.pending = self.pending.split(b"\r", 1)
                cmd = cmd.strip()
                if cmd == b"G":
                    out += ("%04d\r" % len(self.memory)).encode("ascii")
                elif cmd == b"D":
                    out += b"".join(("%s\r\n" % t).encode("ascii") for t in self.memory)
                elif cmd == b"E":
                    self.memory = []
        return out


def scale_export(layout, rows, date):
    if layout == "tru-test":
        lines = ["Electronic Tag,Visual Tag,Weight,Draft,Note,Life Data,Session,Time,Serial,Date"]
        for i, (eid, vid, weight) in enumerate(rows):
            cells = [eid, vid, weight, "", "", "", "1", "10:%02d" % i, str(i + 1), date if i == 0 else ""]
            lines.append(",".join(cells))
    else:
        lines = ["FileNo: 1", "Scale stand-in", "Date: " + date, "VID,Weight,Draft,Time,EID"]
        for i, (eid, vid, weight) in enumerate(rows):
            lines.append(",".join([vid, weight, "", "10:%02d" % i, eid]))
    return ("\r\n".join(lines) + "\r\n").encode("ascii")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the RFID wand / scale device on a pseudo-terminal.")
    parser.add_argument("--link", default="/tmp/ttyRM0", help="path the slave is made available under")
    parser.add_argument("--wand", choices=sorted(SCAN_FORMATS), help="play an RFID wand of that kind")
    parser.add_argument("--tag", action="append", help="tag number (15 digits) scanned; repeat for more")
    parser.add_argument("--memory", action="append", help="tag number kept in the wand's memory")
    parser.add_argument("--scale", choices=["tru-test", "fileno"], help="play a scale's session export")
    parser.add_argument("--row", action="append", help="EID:VISUAL_ID:WEIGHT, one weighing")
    parser.add_argument("--date", default=time.strftime("%m/%d/%Y"), help="session date (MM/DD/YYYY)")
    parser.add_argument("--settle", type=float, default=0.4, help="seconds an open port waits before a scan")
    parser.add_argument("--once", action="store_true", help="stop after the first scan / export")
    args = parser.parse_args()
    if bool(args.wand) == bool(args.scale):
        parser.error("give one of --wand or --scale")

    master, slave_name = make_pty(args.link, canonical=bool(args.scale))

    def stop(*_):
        try:
            if os.path.islink(args.link) and os.readlink(args.link) == slave_name:
                os.unlink(args.link)
        finally:
            os._exit(0)

    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)

    wand = None
    export = None
    if args.wand:
        wand = Wand(args.wand, args.tag or ["982000123456789"], args.memory if args.memory is not None else (args.tag or ["982000123456789"]))
    else:
        rows = [tuple(r.split(":", 2)) for r in (args.row or ["982000123456789:101:545"])]
        export = scale_export(args.scale, rows, args.date)

    print("READY %s %s" % (args.link, slave_name), flush=True)

    poller = select.poll()
    poller.register(master, select.POLLIN)
    is_open = False
    opened_at = 0.0
    spoken = False      # a command came in, or the scan / export was sent, in this opening
    served = False
    while True:
        events = poller.poll(50)
        hung_up = any(ev & select.POLLHUP for _, ev in events)
        if hung_up:
            if is_open and served and args.once:
                stop()
            is_open = False
            time.sleep(0.02)
            continue
        now = time.monotonic()
        if not is_open:
            is_open, opened_at, spoken = True, now, False
        if any(ev & select.POLLIN for _, ev in events):
            try:
                data = os.read(master, 4096)
            except OSError:
                data = b""
            if data and wand:
                spoken = True
                answer = wand.command(data)
                if answer:
                    os.write(master, answer)
                    served = True
        if not spoken and now - opened_at >= args.settle:
            spoken = True
            served = True
            if wand:
                os.write(master, wand.scan_line())
            else:
                # ^D at a line start: the reader's read returns 0, the end of the file.
                os.write(master, export + b"\x04")


if __name__ == "__main__":
    main()
