#!/usr/bin/env python3
"""Starts the three stand-ins (cloud.py, gateway.py, push.py) on their default loopback ports, waits until
each listens, runs the command given after it, stops them and exits with the command's exit code.
Each stand-in's log goes to target/stub-logs/<name>.log.

  python3 stubs/run.py mvn -B test
"""
import os, socket, subprocess, sys, time

HERE = os.path.dirname(os.path.abspath(__file__))
STUBS = (('cloud', 8080), ('gateway', 6004), ('push', 7777))  # each waited for on its TCP port


def listening(port):
    try:
        socket.create_connection(('127.0.0.1', port), timeout=0.5).close()
        return True
    except OSError:
        return False


def main():
    if len(sys.argv) < 2:
        sys.exit(__doc__)
    logs = os.path.join(os.getcwd(), 'target', 'stub-logs')
    os.makedirs(logs, exist_ok=True)
    procs = []
    try:
        for name, port in STUBS:
            log = open(os.path.join(logs, name + '.log'), 'w')
            procs.append(subprocess.Popen([sys.executable, '-u', os.path.join(HERE, name + '.py')],
                                          stdin=subprocess.DEVNULL,
                                          stdout=log, stderr=subprocess.STDOUT))
        for (name, port), p in zip(STUBS, procs):
            deadline = time.time() + 20
            while not listening(port):
                if p.poll() is not None or time.time() > deadline:
                    sys.exit('stand-in %s did not start: see %s' % (name, os.path.join(logs, name + '.log')))
                time.sleep(0.2)
        sys.exit(subprocess.call(sys.argv[1:]))
    finally:
        for p in procs:
            p.terminate()
        for p in procs:
            try:
                p.wait(5)
            except subprocess.TimeoutExpired:
                p.kill()


if __name__ == '__main__':
    main()
