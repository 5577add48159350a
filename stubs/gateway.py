#!/usr/bin/env python3
"""Stand-in for the home gateway and the sub-devices behind it (Python 3 standard library only).

It speaks the app's UDP device frame (type, ver, func, 8-byte address, data, 2-byte seq, byte-sum
checksum; replies start their data with result and status), keeps each device's state in memory
from a small JSON config plus what it is sent, and answers device search (func 70), commands,
lock record count/pages (8/9), room-sensor requests (0xF0-0xF4, 0xFC, 0xFF) and IR keys (0x11).
On TCP it is also the sync peer of TcpClientManager: it reads one length-prefixed frame and
answers with a length-prefixed reply.

    python3 stubs/gateway.py [--config stubs/gateway.json] [--host 127.0.0.1] [--port 6004] [--sync-port 6004]
"""
import argparse
import datetime
import json
import os
import socket
import struct
import threading

FRAME_MIN = 14


def log(msg):
    print("gateway: " + msg, flush=True)


def addr_text(b):
    return "-".join("%02X" % x for x in b)


def addr_bytes(text):
    out = bytearray(8)
    for i, part in enumerate(text.split("-")[:8]):
        try:
            out[i] = int(part, 16) & 0xFF
        except ValueError:
            pass
    return bytes(out)


def text_list(items):
    return b"".join(s.encode("utf-8") + b"\0" for s in items)


def parse_text_list(data):
    return [s.decode("utf-8", "replace") for s in data.split(b"\0")[:-1]]


def record_bytes(r):
    t = datetime.datetime.strptime(r["time"], "%Y-%m-%d %H:%M:%S")
    return struct.pack(">HHBBBBBBBB", r["user1"], r.get("user2", 65535), r.get("way1", 0), r.get("way2", 0),
                       t.year - 2000, t.month, t.day, t.hour, t.minute, t.second)


class Gateway:
    def __init__(self, config):
        self.lock = threading.Lock()
        self.devices = {}      # addr -> dict(type, ver, online, found, password, records, scenes, voiceOrders)
        self.order = []        # config order, for the search answer
        self.state = {}        # (addr, sub-switch) -> state
        self.user_info = {}    # addr -> 49 bytes
        self.scene_configs = {}  # addr -> list set by 0xF4
        for d in config.get("devices", []):
            t = d["type"]
            dev = dict(d, type=int(t, 16) if isinstance(t, str) else t)
            dev.setdefault("online", True)
            dev.setdefault("found", False)
            dev["records"] = list(d.get("records", []))
            self.devices[d["addr"]] = dev
            self.order.append(d["addr"])

    def handle(self, frame):
        """Answers one request frame; returns the reply frame."""
        typ, ver, func = frame[0], frame[1], frame[2]
        addr = addr_text(frame[3:11])
        data = frame[11:-3]
        seq = struct.unpack(">H", frame[-3:-1])[0]
        with self.lock:
            dev = self.devices.get(addr)
            if dev is None:
                dev = {"type": typ, "ver": ver, "online": True, "found": False, "records": []}
                self.devices[addr] = dev
                log("new address %s type=0x%02X ver=%d" % (addr, typ, ver))
            if not dev["online"]:
                rfunc, result, status, payload = func, 1, 0, b""
            else:
                rfunc, result = func, 0
                status, payload = self.answer(dev, addr, func, data)
                if func == 0xFF:
                    rfunc = 0xFE
                elif func == 8 and len(data) >= 3 and data[2] > 0:
                    rfunc = 9
        body = bytes([dev["type"] & 0xFF, dev["ver"] & 0xFF, rfunc]) + frame[3:11] + bytes([result, status]) + payload
        body += struct.pack(">H", seq)
        log("func=0x%02X addr=%s seq=%d -> func=0x%02X result=%d status=%d payload=%d bytes"
            % (func, addr, seq, rfunc, result, status, len(payload)))
        return body + bytes([sum(body) & 0xFF])

    def answer(self, dev, addr, func, data):
        """(status, payload) for an online device."""
        if func == 70:
            found = [a for a in self.order if self.devices[a]["found"]]
            payload = bytes([len(found)])
            for a in found:
                d = self.devices[a]
                payload += struct.pack(">HB", d["type"] & 0xFFFF, d["ver"] & 0xFF) + addr_bytes(a)
            return 1, payload
        if func == 8:
            start, count = (struct.unpack(">HB", data[:3]) if len(data) >= 3 else (0, 0))
            records = dev["records"]
            if count == 0:
                return 1, struct.pack(">h", len(records) - 1)
            page = records[start:start + count]
            return 1, bytes([len(page)]) + b"".join(record_bytes(r) for r in page)
        if func == 1 and dev["type"] & 0xFF == 0x70:
            user = struct.unpack(">H", data[:2])[0] if len(data) >= 2 else 0
            password = data[2:].decode("utf-8", "replace")
            if "password" in dev and password != dev["password"]:
                return 4, b""
            now = datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")
            dev["records"].insert(0, {"user1": user, "user2": 65535, "way1": 6, "way2": 0, "time": now})
            return 1, b""
        if func == 0xFF:
            return 1, b""
        if func == 0xF0:
            return 1, text_list(dev.get("scenes", []))
        if func == 0xF3:
            return 1, text_list(dev.get("voiceOrders", []))
        if func == 0xF1:
            return 1, text_list(self.scene_configs.get(addr, []))
        if func == 0xF2:
            return 1, self.user_info.get(addr, bytes(49))
        if func == 0xFC:
            self.user_info[addr] = bytes(data[11:60]).ljust(49, b"\0")
            return 1, b""
        if func == 0xF4:
            self.scene_configs[addr] = parse_text_list(data)
            return 1, b""
        if func == 0x11:
            return 1, b""
        key = (addr, data[0] if data else 0)
        if func in (1, 0x23):
            state = 1
        elif func in (2, 0x24):
            state = 2
        elif func == 0x10:
            state = 1 if self.state.get(key, 2) == 2 else 2
        else:
            state = func
        self.state[key] = state
        return state, b""

    def sync(self, peer, frame):
        """Reads TcpClientManager's frame; returns the reply."""
        ver, cmd, req = frame[4], frame[5], struct.unpack(">H", frame[6:8])[0]
        n = struct.unpack(">I", frame[8:12])[0]
        msg = frame[12:12 + n].decode("utf-8", "replace")
        log("sync from %s ver=%d cmd=%d req=0x%04X message=%s" % (peer, ver, cmd, req, msg))
        return struct.pack(">IBBH", 8, ver, cmd, req)


def serve_udp(gw, sock):
    while True:
        frame, peer = sock.recvfrom(4096)
        if len(frame) < FRAME_MIN:
            log("drop short frame (%d bytes) from %s" % (len(frame), peer))
            continue
        if sum(frame[:-1]) & 0xFF != frame[-1]:
            log("drop frame with bad checksum from %s" % (peer,))
            continue
        try:
            sock.sendto(gw.handle(frame), peer)
        except Exception as e:  # a malformed request must not stop the stand-in
            log("error handling frame from %s: %r" % (peer, e))


def serve_sync(gw, conn, peer):
    with conn:
        buf = b""
        while len(buf) < 4:
            chunk = conn.recv(4096)
            if not chunk:
                log("sync from %s closed early" % (peer,))
                return
            buf += chunk
        total = struct.unpack(">I", buf[:4])[0]
        while len(buf) < total:
            chunk = conn.recv(4096)
            if not chunk:
                break
            buf += chunk
        if len(buf) < 12:
            log("sync from %s too short (%d bytes)" % (peer, len(buf)))
            return
        conn.sendall(gw.sync(peer[0], buf[:total]))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="gateway stand-in")
    p.add_argument("--config", default=os.path.join(here, "gateway.json"))
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--port", type=int, default=6004)
    p.add_argument("--sync-port", type=int, default=6004)
    a = p.parse_args()
    with open(a.config, encoding="utf-8") as f:
        gw = Gateway(json.load(f))
    udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    udp.bind((a.host, a.port))
    tcp = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    tcp.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    tcp.bind((a.host, a.sync_port))
    tcp.listen(8)
    threading.Thread(target=serve_udp, args=(gw, udp), daemon=True).start()
    log("listening udp %s:%d, sync tcp %s:%d, %d devices from %s"
        % (a.host, a.port, a.host, a.sync_port, len(gw.devices), a.config))
    try:
        while True:
            conn, peer = tcp.accept()
            threading.Thread(target=serve_sync, args=(gw, conn, peer), daemon=True).start()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
