#!/usr/bin/env python3
"""Stand-in for the app's backend API at baseUrl, which can't be had here: a small working
replacement on loopback. Users live in memory for the life of the process.

  GET  /health          -> 200 {"status": "ok"}
  POST /auth/register   {username, email, password} -> 201 {"username"}; 400 empty field; 409 taken
  POST /auth/login      {username, password} -> 200 {"token", "username"}; 401 wrong name or password

Usage: python3 stubs/backend.py [port]  (default 8080; 0 picks a free port). The first line it
prints names the address."""
import hashlib
import hmac
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

users = {}  # username -> (email, salt, password hash)


def digest(salt, password):
    return hashlib.pbkdf2_hmac("sha256", password.encode(), salt, 100_000)


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/health":
            self.reply(200, {"status": "ok"})
        else:
            self.reply(404, {"error": "Tidak ditemukan"})

    def do_POST(self):
        try:
            form = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.reply(400, {"error": "Data tidak valid"})
        name, password = str(form.get("username", "")), str(form.get("password", ""))
        if self.path == "/auth/register":
            email = str(form.get("email", ""))
            if not (name.strip() and email.strip() and password):
                return self.reply(400, {"error": "Nama pengguna, email dan kata sandi wajib diisi"})
            if name in users:
                return self.reply(409, {"error": "Nama pengguna sudah dipakai"})
            salt = os.urandom(16)
            users[name] = (email, salt, digest(salt, password))
            self.reply(201, {"username": name})
        elif self.path == "/auth/login":
            user = users.get(name)
            if user is None or not hmac.compare_digest(user[2], digest(user[1], password)):
                return self.reply(401, {"error": "Nama pengguna atau kata sandi salah"})
            self.reply(200, {"token": secrets.token_hex(16), "username": name})
        else:
            self.reply(404, {"error": "Tidak ditemukan"})

    def log_message(self, *args):
        pass


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print(f"http://127.0.0.1:{server.server_port}", flush=True)
server.serve_forever()
