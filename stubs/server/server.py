#!/usr/bin/env python3
# Stand-in for the servers the code names (the .example hosts; see /work/shared/SERVER.md).
#
# Serves the files of a data folder by path, whatever the host (station and category lists,
# news, podcasts, now playing, playlists, the older app's XML, audio with Range support, images),
# and does the real work of the state-changing endpoints, kept in memory:
#   stations/vote.html      counts the votes and points posted per track
#   register.php            stores each device's push token and choices (pcu, pcr, pcg)
#   getSettings.php         answers the choices register.php stored for the device
#   getRegulations.php      the regulations of data/service/regulations.json, each with the
#                           confirm_status that updRegulations.php stored for the device
#   updRegulations.php      stores the answers (objects with regulation_id and confirm_status)
#
# It works as an HTTP proxy (absolute URIs; CONNECT tunnels answered with TLS, using a certificate
# for every host the code names) and as a plain origin server (e.g. a Retrofit base URL).
#
# Run:   python3 stubs/server/server.py [--port 18080] [--data DIR] [--tls target/stub-server] [-v]
# It prints "READY <port>" when listening (--port 0 picks a free port). A JVM then needs
#   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> -Dhttps.proxyHost=127.0.0.1
#   -Dhttps.proxyPort=<port> -Djavax.net.ssl.trustStore=<tls>/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit
# The certificate and trust store are made on the first start and reused while they exist.
import argparse
import json
import os
import re
import shutil
import ssl
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HOSTS = ['www.radio.example', 'www.radio-images.example', 'www.radio-app.example',
         'www.radio-stations.example', 'www.webradio.example', 'www.station.example',
         'push.radio.example', 'push.radiogroup.example', 'appdata.radiogroup.example',
         '*.radio.example', '*.radiogroup.example', 'www.1x1px.me', 'interia.hit.gemius.pl',
         'localhost']
TYPES = {'.wav': 'audio/wav', '.mp3': 'audio/mpeg', '.png': 'image/png', '.jpg': 'image/jpeg',
         '.json': 'application/json', '.xml': 'text/xml; charset=utf-8',
         '.txt': 'text/plain; charset=utf-8', '.html': 'text/html; charset=utf-8'}
DEVICE_KEYS = ('did', 'device_id', 'deviceId', 'device')

LOCK = threading.Lock()
VOTES = {}     # trackId -> [votes, points]
DEVICES = {}   # did -> {'dt', 'ck', 'appid', 'pcu', 'pcr', 'pcg'}
ANSWERS = {}   # device id -> {regulation_id: confirm_status}


def walk(obj):
    """Every JSON object inside obj, obj itself first."""
    if isinstance(obj, dict):
        yield obj
        for value in obj.values():
            yield from walk(value)
    elif isinstance(obj, list):
        for value in obj:
            yield from walk(value)


def envelope(data):
    return {'data': data, 'status': 'ok', 'status_detail': '', 'status_detail_value': ''}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write('%s %s\n' % (self.address_string(), fmt % args))

    def do_CONNECT(self):
        # The tunnel's far end is this server: answer, then speak TLS on the same socket.
        self.send_response(200, 'Connection Established')
        self.end_headers()
        self.connection = self.server.tls.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile('rb')
        self.wfile = self.connection.makefile('wb')
        self.close_connection = False

    def do_GET(self):
        self.route()

    def do_HEAD(self):
        self.route()

    def do_POST(self):
        self.route()

    def route(self):
        url = urlsplit(self.path)
        path = url.path.lstrip('/')
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        action = {'vote.html': self.vote, 'register.php': self.register,
                  'getSettings.php': self.get_settings, 'getRegulations.php': self.get_regulations,
                  'updRegulations.php': self.update_regulations}.get(path.rsplit('/', 1)[-1])
        if action:
            return action(query, body)
        if path.startswith('mobilev3/stations/'):
            path = 'mobilev3/stations.xml'
        self.send_file(path)

    def vote(self, query, body):
        form = {k: v[-1] for k, v in parse_qs(body.decode('utf-8')).items()}
        try:
            track, points = int(form['trackId']), float(form['points'])
            int(form['stationId'])
        except (KeyError, ValueError):
            return self.send_json({'votes': 0, 'points': 0, 'status': 'error'}, 400)
        with LOCK:
            tally = VOTES.setdefault(track, [0, 0.0])
            tally[0] += 1
            tally[1] += points
            votes, total = tally
        self.send_json({'votes': votes, 'points': int(total + 0.5), 'status': 'ok'})

    def register(self, query, body):
        if not query.get('did') or not query.get('dt'):
            return self.send_json({'result': 'error'}, 400)
        flags = {k: 1 if query.get(k, '1') in ('1', 'true') else 0 for k in ('pcu', 'pcr', 'pcg')}
        with LOCK:
            DEVICES[query['did']] = dict(flags, dt=query['dt'], ck=query.get('ck'),
                                         appid=query.get('appid'))
        self.send_json({'result': 'success'})

    def get_settings(self, query, body):
        with LOCK:
            device = DEVICES.get(query.get('did'))
        if device is None:
            return self.send_json({'result': 'device not exists'})
        self.send_json({'result': 'success',
                        'settings': {k: device[k] for k in ('pcu', 'pcr', 'pcg')}})

    def read_request(self, body):
        request = json.loads(body.decode('utf-8') or '{}')
        device = next((str(d[k]) for d in walk(request) for k in DEVICE_KEYS if k in d), '')
        return request, device

    def get_regulations(self, query, body):
        request, device = self.read_request(body)
        with open(os.path.join(self.server.data, 'service', 'regulations.json'), 'rb') as f:
            data = json.load(f)
        with LOCK:
            answers = dict(ANSWERS.get(device, {}))
        for regulation in data['regulations']:
            regulation['confirm_status'] = answers.get(regulation['regulation_id'], False)
        self.send_json(envelope(data))

    def update_regulations(self, query, body):
        request, device = self.read_request(body)
        given = {int(d['regulation_id']): bool(d.get('confirm_status'))
                 for d in walk(request) if 'regulation_id' in d}
        with LOCK:
            ANSWERS.setdefault(device, {}).update(given)
        self.send_json(envelope({'saved': len(given)}))

    def send_file(self, path):
        parts = [p for p in path.split('/') if p]
        full = os.path.join(self.server.data, *parts)
        if not parts or '..' in parts or not os.path.isfile(full):
            return self.send_bytes(b'not found\n', TYPES['.txt'], 404)
        with open(full, 'rb') as f:
            data = f.read()
        ctype = TYPES.get(os.path.splitext(full)[1], 'application/octet-stream')
        m = re.match(r'bytes=(\d*)-(\d*)$', self.headers.get('Range', '').strip())
        if not m or not (m.group(1) or m.group(2)):
            return self.send_bytes(data, ctype)
        size = len(data)
        if m.group(1):
            start, end = int(m.group(1)), min(int(m.group(2) or size - 1), size - 1)
        else:
            start, end = max(size - int(m.group(2)), 0), size - 1
        if start >= size or end < start:
            return self.send_bytes(b'', ctype, 416, {'Content-Range': 'bytes */%d' % size})
        self.send_bytes(data[start:end + 1], ctype, 206,
                        {'Content-Range': 'bytes %d-%d/%d' % (start, end, size)})

    def send_json(self, obj, code=200):
        self.send_bytes(json.dumps(obj, ensure_ascii=False).encode('utf-8'), TYPES['.json'], code)

    def send_bytes(self, data, ctype, code=200, headers=None):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.send_header('Accept-Ranges', 'bytes')
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    def finish(self):
        super().finish()
        self.connection.close()


class Server(ThreadingHTTPServer):
    def handle_error(self, request, client_address):
        if self.verbose:
            super().handle_error(request, client_address)


def make_tls(folder):
    """A self-signed certificate for HOSTS and a PKCS12 trust store holding it, made once."""
    os.makedirs(folder, exist_ok=True)
    cert, key, store = (os.path.join(folder, n) for n in ('cert.pem', 'key.pem', 'truststore.p12'))
    if not all(os.path.exists(p) for p in (cert, key, store)):
        san = ','.join('DNS:' + h for h in HOSTS)
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650',
                        '-subj', '/CN=stand-in server', '-addext', 'subjectAltName=' + san,
                        '-keyout', key, '-out', cert], check=True, capture_output=True)
        if os.path.exists(store):
            os.remove(store)
        keytool = shutil.which('keytool') or os.path.join(os.environ.get('JAVA_HOME', ''), 'bin', 'keytool')
        subprocess.run([keytool, '-importcert', '-noprompt', '-storetype', 'PKCS12', '-keystore', store,
                        '-storepass', 'changeit', '-alias', 'stand-in-server', '-file', cert],
                       check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


def main():
    parser = argparse.ArgumentParser(description='Stand-in server for the code\'s .example hosts.')
    parser.add_argument('--port', type=int, default=18080)
    parser.add_argument('--data', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data'))
    parser.add_argument('--tls', default=os.path.join('target', 'stub-server'))
    parser.add_argument('-v', '--verbose', action='store_true')
    args = parser.parse_args()
    server = Server(('127.0.0.1', args.port), Handler)
    server.data, server.verbose, server.tls = os.path.abspath(args.data), args.verbose, make_tls(args.tls)
    print('READY %d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
