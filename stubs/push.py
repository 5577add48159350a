#!/usr/bin/env python3
"""Stand-in for the push server that the app's push client (com.ixdelor.pushclient) talks to.

It speaks the client's frame over TCP (loopback only, port 7777 by default), big-endian:
int32 total length L (these 4 bytes included, 10 + N), byte ver, byte cmd, int32 rid, N bytes of
UTF-8 data. It accepts any number of clients, reads their register (cmd 0, {"cid": ...}) and
heartbeat (cmd 6) frames, logs each one on stdout, and never answers them. It pushes a payload as
a cmd-2 frame, written whole in one sendall: each --push TEXT once to a client right after its
register arrives, and each line read from stdin to every registered client.

So that a test can drive and check it over the same protocol, a peer may send a push request
(cmd 1) with data {"cid": C, "payload": P}: P (when given) is pushed to every client registered
as C, and the peer gets a cmd-4 frame back with {"clients": <registered as C>, "pushed": <sent>,
"heartbeats": <heartbeats received from C so far>}.

    python3 stubs/push.py [--host 127.0.0.1] [--port 7777] [--push TEXT]...
"""
import argparse
import json
import socket
import struct
import sys
import threading
import time

MAX_DATA = 490
LOCK = threading.Lock()
CLIENTS = []      # registered connections: {"sock", "cid", "lastHeartbeat", "wlock"}
HEARTBEATS = {}   # cid -> heartbeats received from connections registered as that cid
PUSH_ON_REGISTER = []


def log(msg):
    print("%s %s" % (time.strftime("%H:%M:%S"), msg), flush=True)


def frame(cmd, data):
    body = data.encode("utf-8")
    return struct.pack(">iBBi", 10 + len(body), 1, cmd, 0) + body


def read_exact(sock, n):
    buf = b""
    while len(buf) < n:
        part = sock.recv(n - len(buf))
        if not part:
            return None
        buf += part
    return buf


def push(client, payload):
    if len(payload.encode("utf-8")) > MAX_DATA:
        log("push refused: payload over %d bytes" % MAX_DATA)
        return False
    try:
        with client["wlock"]:
            client["sock"].sendall(frame(2, payload))
    except OSError as e:
        log("push to cid=%s failed: %s" % (client["cid"], e))
        return False
    log("push to cid=%s: %s" % (client["cid"], payload))
    return True


def push_request(sock, data):
    try:
        req = json.loads(data)
        cid, payload = req.get("cid"), req.get("payload")
    except (ValueError, AttributeError):
        cid, payload = None, None
    with LOCK:
        targets = [c for c in CLIENTS if c["cid"] == cid]
        beats = HEARTBEATS.get(cid, 0)
    pushed = sum(1 for c in targets if payload is not None and push(c, payload))
    sock.sendall(frame(4, json.dumps({"clients": len(targets), "pushed": pushed, "heartbeats": beats})))


def serve(sock, addr):
    log("connect %s:%d" % addr)
    client = {"sock": sock, "cid": None, "lastHeartbeat": None, "wlock": threading.Lock()}
    try:
        while True:
            head = read_exact(sock, 4)
            if head is None:
                break
            (length,) = struct.unpack(">i", head)
            if length < 10:
                log("bad length %d" % length)
                break
            rest = read_exact(sock, length - 4)
            if rest is None:
                break
            ver, cmd, rid = struct.unpack(">bbi", rest[:6])
            data = rest[6:].decode("utf-8", "replace")
            if cmd == 0:
                try:
                    cid = str(json.loads(data).get("cid"))
                except (ValueError, AttributeError):
                    cid = data
                log("register cid=%s" % cid)
                with LOCK:
                    client["cid"] = cid
                    if client not in CLIENTS:
                        CLIENTS.append(client)
                for text in PUSH_ON_REGISTER:
                    push(client, text)
            elif cmd == 6:
                log("heartbeat")
                with LOCK:
                    client["lastHeartbeat"] = time.time()
                    HEARTBEATS[client["cid"]] = HEARTBEATS.get(client["cid"], 0) + 1
            else:
                log("cmd %d %s" % (cmd, data))
                if cmd == 1:
                    push_request(sock, data)
    except OSError as e:
        log("error %s:%d %s" % (addr + (e,)))
    finally:
        with LOCK:
            if client in CLIENTS:
                CLIENTS.remove(client)
        sock.close()
        log("close %s:%d" % addr)


def read_stdin():
    for line in sys.stdin:
        line = line.rstrip("\n")
        if line:
            with LOCK:
                targets = list(CLIENTS)
            for c in targets:
                push(c, line)


def main():
    ap = argparse.ArgumentParser(description="push server stand-in")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=7777)
    ap.add_argument("--push", action="append", default=[], metavar="TEXT")
    args = ap.parse_args()
    PUSH_ON_REGISTER.extend(args.push)
    server = socket.create_server((args.host, args.port))
    log("push stand-in on %s:%d" % (args.host, args.port))
    threading.Thread(target=read_stdin, daemon=True).start()
    try:
        while True:
            sock, addr = server.accept()
            threading.Thread(target=serve, args=(sock, addr), daemon=True).start()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
