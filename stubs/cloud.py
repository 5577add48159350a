#!/usr/bin/env python3
"""Stand-in for the app's cloud data/control server (HTTP, loopback only).

It covers only the endpoints the app's existing callers reach (magic query/switch/delete of
scene timers and device configs, and the smart-lock user-name save), plus /api/ifttt/custom/build
so that data can be put in. It keeps an in-memory store that starts empty, or from a seed file
(--seed FILE, or the CLOUD_SEED environment variable), and answers only from what it keeps and
was sent. Paths with doubled slashes ("//api/...") are accepted. One log line per request on stdout.

    python3 stubs/cloud.py [--host 127.0.0.1] [--port 8080] [--seed FILE]
"""
import argparse
import json
import os
import re
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

LOCK = threading.Lock()
STORE = {"timers": [], "configs": {}, "lockNames": {}}


class BadRequest(Exception):
    pass


def one(params, key, kind=str, required=True):
    vals = [v for k, v in params if k == key]
    if not vals or vals[0] == "":
        if required:
            raise BadRequest(key)
        return None
    try:
        return kind(vals[0])
    except ValueError:
        raise BadRequest(key)


def magic_type(params):
    kind = one(params, "type", int)
    if not 1 <= kind <= 7:
        raise BadRequest("type")
    return kind


def next_id(items):
    return max([c.get("id", 0) for c in items] or [0]) + 1


def build(params):
    kind = magic_type(params)
    try:
        value = json.loads(one(params, "value"))
    except ValueError:
        raise BadRequest("value")
    if not isinstance(value, dict):
        raise BadRequest("value")
    if kind == 4:
        items = STORE["timers"]
    else:
        addr = value.pop("deviceAddr", None)
        if not addr:
            raise BadRequest("deviceAddr")
        byaddr = STORE["configs"].setdefault(str(kind), {})
        if "id" not in value:
            value["id"] = next_id([c for cs in byaddr.values() for c in cs])
        items = byaddr.setdefault(addr, [])
    if "id" not in value:
        value["id"] = next_id(items)
    items[:] = [c for c in items if c.get("id") != value["id"]] + [value]
    return {"result": True, "id": value["id"]}


def query(params):
    kind = magic_type(params)
    if kind == 4:
        return {"result": True, "value": STORE["timers"]}
    byaddr = STORE["configs"].get(str(kind), {})
    addrs = [v for k, v in params if k == "value"] or list(byaddr)
    out = []
    for a in dict.fromkeys(addrs):
        if byaddr.get(a):
            out.append({"deviceAddr": a, "config": byaddr[a]})
    return {"result": True, "value": out}


def switch(params):
    kind = magic_type(params)
    value = one(params, "value")
    enable = one(params, "enable", int)
    config_id = one(params, "configId", int, required=False)
    if kind == 4:
        found = [t for t in STORE["timers"] if str(t.get("id")) == value]
    else:
        found = [c for c in STORE["configs"].get(str(kind), {}).get(value, [])
                 if config_id is None or c.get("id") == config_id]
    for c in found:
        c["enable"] = enable
    return {"result": True} if found else {"result": False, "errno": 100022}


def delete_scene_timer(params):
    ident = one(params, "id", int)
    kind = one(params, "type", int)
    key = {1: "id", 2: "sceneId"}.get(kind)
    if key is None:
        raise BadRequest("type")
    STORE["timers"][:] = [t for t in STORE["timers"] if t.get(key) != ident]
    return {"result": True}


def save_lock_name(params):
    addr = one(params, "deviceAddr")
    lock_id = one(params, "lockId", int)
    name = one(params, "userName")
    STORE["lockNames"].setdefault(addr, {})[str(lock_id)] = name
    return {"result": True}


ROUTES = {
    "/api/ifttt/custom/build": build,
    "/api/ifttt/custom/query": query,
    "/api/ifttt/custom/switch": switch,
    "/api/ifttt/custom/deleteSceneTimer": delete_scene_timer,
    "/api/smartLock/saveUserNameForLockId": save_lock_name,
}


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        raw = self.requestline.split(" ")[1] if " " in self.requestline else self.path
        path, _, qs = raw.partition("?")
        params = parse_qsl(qs, keep_blank_values=True)
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            params += parse_qsl(self.rfile.read(length).decode("utf-8"), keep_blank_values=True)
        print("%s %s %s" % (time.strftime("%H:%M:%S"), self.requestline, params), flush=True)
        route = ROUTES.get(re.sub("/+", "/", path))
        code = 200
        if route is None:
            code, answer = 404, json.dumps({"result": False, "errno": 404})
        else:
            try:
                with LOCK:
                    answer = json.dumps(route(params))
            except BadRequest:
                code, answer = 400, json.dumps({"result": False, "errno": 400})
        body = answer.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser(description="cloud server stand-in")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--seed", default=os.environ.get("CLOUD_SEED"))
    args = ap.parse_args()
    if args.seed:
        with open(args.seed, encoding="utf-8") as f:
            seed = json.load(f)
        for key in STORE:
            STORE[key] = seed.get(key, STORE[key])
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("cloud stand-in on %s:%d, %d timers" % (args.host, args.port, len(STORE["timers"])), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
