#!/usr/bin/env python3
"""Cyrora API stand-in.

A small working stand-in for the Cyrora API server (the JSON API behind
data/remote/CyroraApiService.kt), for running and testing the app on this machine.
The real server cannot be had; this one implements every path and `action` the app
calls, with behaviour computed from the request and a small catalogue
(stubs/catalogue.json): accounts with hashed passwords, device sessions, TV pairing,
phone OTP (the code is printed to this server's log), watchlist, watch history, paged
and filtered lists, search, details, plans and gateways.

It is also a billing stand-in: a payment request is recorded but never confirmed
(check_status answers "pending", then "failed"). No user in the data is subscribed and
nothing here sets an exp_date, so Paid items stay locked for every user.

Images, streams and downloads point at this server (built from the request's Host
header): solid-colour PNGs, a generated QR-like image and a few KB of bytes for video.

Python 3 standard library only.
    python3 stubs/server.py --port 8088 [--data stubs/catalogue.json]
                            [--db /tmp/cyrora-stub/state.json] [--reset]
"""
import argparse
import base64
import binascii
import colorsys
import copy
import datetime
import functools
import hashlib
import json
import os
import re
import secrets
import struct
import sys
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.RLock()
NO_DATA = object()  # marks a BaseResponse<Unit>: no "data" key at all


def log(msg):
    print(time.strftime("[%H:%M:%S] ") + msg, file=sys.stderr, flush=True)


# ----------------------------------------------------------------------------- store

def hash_password(password, salt=None):
    salt = salt or secrets.token_hex(8)
    digest = hashlib.pbkdf2_hmac("sha256", password.encode(), salt.encode(), 20000).hex()
    return "pbkdf2$%s$%s" % (salt, digest)


def check_password(password, stored):
    try:
        _, salt, _ = stored.split("$")
    except ValueError:
        return False
    return secrets.compare_digest(hash_password(password, salt), stored)


class Store:
    """All state in one JSON file; a fresh start (or a changed catalogue) copies the catalogue."""

    def __init__(self, data_path, db_path, reset=False):
        self.db_path = db_path
        with open(data_path, "rb") as f:
            raw = f.read()
        sha = hashlib.sha256(raw).hexdigest()
        self.s = None
        if not reset and os.path.exists(db_path):
            with open(db_path) as f:
                old = json.load(f)
            if old.get("catalogue_sha") == sha:
                self.s = old
                log("state loaded from %s" % db_path)
            else:
                log("catalogue changed since %s was written: starting fresh" % db_path)
        if self.s is None:
            self.s = self.fresh(json.loads(raw), sha)
            self.save()
            log("fresh state copied from %s into %s" % (data_path, db_path))

    @staticmethod
    def fresh(cat, sha):
        s = copy.deepcopy(cat)
        s["catalogue_sha"] = sha
        for u in s["users"]:
            u["password_hash"] = hash_password(u.pop("password"))
            u.setdefault("phone_locked", bool(u.get("phone_verified")))
            u.setdefault("last_phone_changed_at", None)
            u.setdefault("image_b64", None)
            u.setdefault("image_version", 0)
            u.setdefault("onesignal_id", None)
        for key in ("devices", "watchlist", "history", "pairings", "tv_codes", "payments"):
            s[key] = []
        s["otps"] = {}
        s["seq"] = {"user": max([u["id"] for u in s["users"]] + [0]),
                    "device": 0, "watchlist": 0, "history": 0}
        return s

    def next_id(self, kind):
        self.s["seq"][kind] += 1
        return self.s["seq"][kind]

    def save(self):
        os.makedirs(os.path.dirname(os.path.abspath(self.db_path)), exist_ok=True)
        tmp = self.db_path + ".tmp"
        with open(tmp, "w") as f:
            json.dump(self.s, f)
        os.replace(tmp, self.db_path)


STORE = None  # set in main()


def S():
    return STORE.s


# ----------------------------------------------------------------------------- media

def _png(width, height, pixel_rows):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    raw = b"".join(b"\x00" + row for row in pixel_rows)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def name_colour(name):
    h = hashlib.md5(name.encode()).digest()
    r, g, b = colorsys.hsv_to_rgb(h[0] / 255.0, 0.45 + h[1] / 1020.0, 0.55 + h[2] / 1020.0)
    return bytes((int(r * 255), int(g * 255), int(b * 255)))


@functools.lru_cache(maxsize=256)
def solid_png(name, width, height):
    row = name_colour(name) * width
    return _png(width, height, [row] * height)


@functools.lru_cache(maxsize=64)
def qr_png(text, modules=25, scale=8, quiet=4):
    """A QR-looking image (finder squares + modules from a hash of text). Not scannable."""
    bits = hashlib.sha256(text.encode()).digest() * 3
    grid = [[(bits[(y * modules + x) // 8] >> ((y * modules + x) % 8)) & 1 for x in range(modules)]
            for y in range(modules)]
    for ox, oy in ((0, 0), (modules - 7, 0), (0, modules - 7)):
        for y in range(7):
            for x in range(7):
                ring = max(abs(x - 3), abs(y - 3))
                grid[oy + y][ox + x] = 1 if ring in (0, 1, 3) else 0
    size = (modules + 2 * quiet) * scale
    rows = []
    for py in range(size):
        my = py // scale - quiet
        row = bytearray()
        for px in range(size):
            mx = px // scale - quiet
            dark = 0 <= mx < modules and 0 <= my < modules and grid[my][mx]
            row += b"\x00\x00\x00" if dark else b"\xff\xff\xff"
        rows.append(bytes(row))
    return _png(size, size, rows)


@functools.lru_cache(maxsize=64)
def media_bytes(name, size=16 * 1024):
    """A few KB of deterministic bytes shaped like an MP4 (ftyp box + free box); no real video."""
    head = struct.pack(">I", 24) + b"ftypisom" + struct.pack(">I", 512) + b"isomiso2mp41"
    pad = size - len(head) - 8
    seed = hashlib.sha256(name.encode()).digest()
    body = (seed * (pad // len(seed) + 1))[:pad]
    return head + struct.pack(">I", pad + 8) + b"free" + body


MEDIA_FILE_SIZE = len(media_bytes("x"))


def human_size(n):
    return "%d KB" % (n // 1024) if n < 1024 * 1024 else "%.1f MB" % (n / 1048576.0)


# ----------------------------------------------------------------------------- catalogue helpers

def now():
    return int(time.time())


def fmt_date(d):
    try:
        return datetime.datetime.strptime(d, "%Y-%m-%d").strftime("%d %b %Y")
    except (TypeError, ValueError):
        return d


def to_int(v, default=0):
    try:
        return int(str(v).strip())
    except (TypeError, ValueError):
        return default


def find(kind, key):
    """Item of a catalogue list by id or slug."""
    key = (key or "").strip()
    for it in S()[kind]:
        if it["id"] == key or it.get("slug") == key:
            return it
    return None


def find_user(uid):
    for u in S()["users"]:
        if u["id"] == uid:
            return u
    return None


def find_user_email(email):
    email = (email or "").strip().lower()
    for u in S()["users"]:
        if u["email"].lower() == email:
            return u
    return None


def lookup(lst, key, value):
    for it in lst:
        if it.get(key) == value:
            return it
    return None


def names(kind, ids):
    return ", ".join(g["name"] for g in S()[kind] if g["id"] in ids)


def is_free(item):
    return (item.get("access") or "Free").strip().lower() == "free"


class Ctx:
    """Per-request view: base URL for media, and the user the reply is computed for."""

    def __init__(self, base, params):
        self.base = base
        self.has_user = "user_id" in params
        self.user = find_user(to_int(params.get("user_id"))) if self.has_user else None
        self.exp = int(self.user.get("exp_date") or 0) if self.user else 0
        self.subscribed = self.exp > now()

    def img(self, name, w, h):
        return "%s/media/img/%dx%d/%s.png" % (self.base, w, h, name)

    def video(self, name):
        return "%s/media/video/%s.mp4" % (self.base, name)

    def unlocked(self, item):
        return is_free(item) or self.subscribed

    def user_fields(self, d, item):
        if self.has_user:
            d["is_locked"] = not self.unlocked(item)
            d["user_exp_date"] = self.exp
            d["is_subscribed"] = self.subscribed
        return d

    def streams(self, d, item, name, prefix="video_url", qualities=True):
        """Stream and download URLs only for free items or subscribed users."""
        ok = self.unlocked(item)
        d[prefix] = self.video(name) if ok else None
        if qualities:
            for q in ("480", "720", "1080"):
                d["%s_%s" % (prefix, q)] = self.video("%s-%s" % (name, q)) if ok else None
        return d


def cast_json(c, ctx):
    return {"id": c["id"], "ad_name": c["name"], "ad_image": ctx.img("cast-" + c["id"], 200, 200),
            "ad_type": c["type"], "ad_bio": c["bio"], "ad_birthdate": c["birthdate"],
            "ad_place_of_birth": c["place_of_birth"]}


def movie_json(m, ctx, full=False):
    ok = ctx.unlocked(m) and m.get("download")
    d = {"id": m["id"], "video_title": m["title"], "video_description": m["description"],
         "video_image": ctx.img("movie-%s-poster" % m["id"], 240, 360),
         "video_image_thumb": ctx.img("movie-%s-thumb" % m["id"], 480, 270),
         "download_enable": "1" if ok else "0",
         "download_url": "%s/media/download/%s.mp4" % (ctx.base, m["slug"]) if ok else None,
         "file_size": human_size(MEDIA_FILE_SIZE),
         "movie_lang_id": m["lang_id"], "language": names("languages", [m["lang_id"]]),
         "movie_genre_id": ",".join(m["genre_ids"]), "genres": names("genres", m["genre_ids"]),
         "release_date": m["release_date"], "formatted_release_date": fmt_date(m["release_date"]),
         "video_access": m["access"], "views": str(m["views"]), "imdb_rating": m["imdb_rating"],
         "trailer_url": ctx.video(m["slug"] + "-trailer"), "duration": m.get("duration")}
    ctx.streams(d, m, m["slug"])
    ctx.user_fields(d, m)
    if full:
        d["casts"] = [cast_json(c, ctx) for c in S()["cast"] if c["id"] in m["cast"]]
        d["related"] = [movie_json(o, ctx) for o in S()["movies"]
                        if o is not m and set(o["genre_ids"]) & set(m["genre_ids"])][:6]
    return d


def episode_json(e, season, series, ctx):
    ok = ctx.unlocked(series)
    name = "%s-%s" % (series["slug"], e["id"])
    d = {"id": e["id"], "episode_season_id": season["id"], "season_name": season["name"],
         "video_title": e["title"], "download_enable": "1" if ok else "0",
         "download_url": "%s/media/download/%s.mp4" % (ctx.base, name) if ok else None,
         "file_size": human_size(MEDIA_FILE_SIZE),
         "video_image": ctx.img("episode-%s" % e["id"], 480, 270),
         "video_image_thumb": ctx.img("episode-%s" % e["id"], 240, 135),
         "release_date": e["release_date"], "formatted_release_date": fmt_date(e["release_date"]),
         "views": str(e["views"]), "duration": e.get("duration"),
         "episode_number": str(season["episodes"].index(e) + 1)}
    return ctx.streams(d, series, name)


def series_json(s, ctx, full=False):
    n_eps = sum(len(se["episodes"]) for se in s["seasons"])
    d = {"id": s["id"], "series_name": s["name"], "series_info": s["info"],
         "series_poster": ctx.img("series-%s-poster" % s["id"], 240, 360),
         "series_main_poster": ctx.img("series-%s-main" % s["id"], 480, 270),
         "content_rating": s["content_rating"], "series_genres": ",".join(s["genre_ids"]),
         "genres": names("genres", s["genre_ids"]), "series_lang_id": s["lang_id"],
         "language": names("languages", [s["lang_id"]]), "release_date": s["release_date"],
         "formatted_release_date": fmt_date(s["release_date"]), "series_access": s["access"],
         "views": str(s["views"]), "imdb_rating": s["imdb_rating"],
         "season_episode_tag": "%d Season%s · %d Episodes" % (len(s["seasons"]), "s" if len(s["seasons"]) > 1 else "", n_eps)}
    ctx.user_fields(d, s)
    if full:
        d["seasons"] = [{"id": se["id"], "season_name": se["name"],
                         "trailer_url": ctx.video("%s-%s-trailer" % (s["slug"], se["id"]))} for se in s["seasons"]]
        d["episodes"] = [episode_json(e, se, s, ctx) for se in s["seasons"] for e in se["episodes"]]
        d["casts"] = [cast_json(c, ctx) for c in S()["cast"] if c["id"] in s["cast"]]
        d["related"] = [series_json(o, ctx) for o in S()["series"] if o is not s][:6]
    return d


def channel_json(c, ctx, full=False):
    cat = lookup(S()["live_categories"], "id", c["cat_id"])
    d = {"id": c["id"], "channel_name": c["name"], "channel_description": c["description"],
         "channel_thumb": ctx.img("channel-%s" % c["id"], 320, 180), "channel_cat_id": c["cat_id"],
         "category_name": cat["name"] if cat else None, "channel_access": c["access"], "views": str(c["views"])}
    ctx.streams(d, c, "live-" + c["slug"], "channel_url", qualities=False)
    ok = ctx.unlocked(c)
    d["channel_url2"] = ctx.video("live-%s-backup" % c["slug"]) if ok else None
    d["channel_url3"] = None
    ctx.user_fields(d, c)
    if full:
        d["related"] = [channel_json(o, ctx) for o in S()["channels"] if o is not c and o["cat_id"] == c["cat_id"]]
    return d


def sport_json(sp, ctx, full=False):
    cat = lookup(S()["sports_categories"], "id", sp["cat_id"])
    d = {"id": sp["id"], "video_title": sp["title"], "video_description": sp["description"],
         "video_image": ctx.img("sport-%s" % sp["id"], 480, 270), "duration": sp["duration"],
         "date": sp["date"], "release_date": sp["date"], "formatted_release_date": fmt_date(sp["date"]),
         "video_access": sp["access"], "category_name": cat["name"] if cat else None, "views": str(sp["views"])}
    ctx.streams(d, sp, "sport-" + sp["slug"], qualities=False)
    ctx.user_fields(d, sp)
    if full:
        d["related"] = [sport_json(o, ctx) for o in S()["sports"] if o is not sp and o["cat_id"] == sp["cat_id"]]
    return d


KINDS = {  # route type -> (catalogue list, renderer, title key, image name)
    "movie": ("movies", movie_json, "title", lambda i: "movie-%s-poster" % i),
    "series": ("series", series_json, "name", lambda i: "series-%s-poster" % i),
    "channel": ("channels", channel_json, "name", lambda i: "channel-%s" % i),
    "sport": ("sports", sport_json, "title", lambda i: "sport-%s" % i),
}
ALIASES = {"movie": "movie", "movies": "movie", "series": "series", "show": "series", "shows": "series",
           "channel": "channel", "live": "channel", "livetv": "channel", "sport": "sport", "sports": "sport"}


def resolve(kind, key):
    """(kind, item) for a route type and id/slug; an unknown type searches every kind."""
    kind = ALIASES.get((kind or "").lower())
    for k in ([kind] if kind else []) + [k for k in KINDS if k != kind]:
        it = find(KINDS[k][0], key)
        if it:
            return k, it
    return None, None


def summary(kind, it, ctx):
    """Title, image and access of any item (for trending, sections, watchlist, history)."""
    lst, _, title_key, img = KINDS[kind]
    w, h = (240, 360) if kind in ("movie", "series") else (480, 270)
    return it[title_key], ctx.img(img(it["id"]), w, h), it["access"]


def plan_json(p):
    return {"id": p["id"], "plan_name": p["name"], "plan_price": p["price"], "plan_duration": p["duration"],
            "plan_duration_type": p["duration_type"], "plan_days": p["days"]}


def user_subscription(u):
    p = lookup(S()["plans"], "id", u.get("plan_id"))
    if not p:
        return None
    d = plan_json(p)
    d.pop("id")
    d["exp_date"] = int(u.get("exp_date") or 0)
    return d


def avatar_url(u, ctx):
    if u.get("image_b64"):
        return "%s/media/avatar/%d-%d.img" % (ctx.base, u["id"], u["image_version"])
    return ctx.img("user-%d" % u["id"], 128, 128)


def user_json(u, ctx):
    return {"id": u["id"], "name": u["name"], "email": u["email"], "phone": u.get("phone") or "",
            "phone_locked": bool(u.get("phone_locked")), "is_phone_verified": 1 if u.get("phone_verified") else 0,
            "last_phone_changed_at": u.get("last_phone_changed_at"), "user_address": u.get("address") or "",
            "user_image": avatar_url(u, ctx), "exp_date": int(u.get("exp_date") or 0),
            "plan_id": u.get("plan_id"), "subscription_plan": user_subscription(u)}


def login_json(u, ctx, message):
    return {"status": "success", "message": message, "user_id": u["id"], "user_name": u["name"],
            "user_email": u["email"], "user_image": avatar_url(u, ctx), "user_phone": u.get("phone") or "",
            "user_address": u.get("address") or "", "exp_date": int(u.get("exp_date") or 0),
            "plan_id": u.get("plan_id")}


def ok(data=NO_DATA, message=None):
    d = {"status": "success"}
    if message:
        d["message"] = message
    if data is not NO_DATA:
        d["data"] = data
    return d


def err(message):
    return {"status": "error", "message": message}


def page_of(items, params):
    size = int(S()["settings"]["page_size"])
    page = max(1, to_int(params.get("page"), 1))
    return items[(page - 1) * size: page * size]


def need_user(params):
    u = find_user(to_int(params.get("user_id")))
    if not u:
        raise ApiError("Please sign in first." if to_int(params.get("user_id")) <= 0 else "User not found.")
    return u


class ApiError(Exception):
    pass


def stamp():
    return time.strftime("%Y-%m-%d %H:%M:%S")


# ----------------------------------------------------------------------------- devices / sessions

def upsert_device(uid, device_name, session_name):
    d = next((x for x in S()["devices"] if x["user_id"] == uid and x["session_name"] == session_name), None)
    if d is None:
        d = {"id": STORE.next_id("device"), "user_id": uid, "session_name": session_name, "created_at": stamp()}
        S()["devices"].append(d)
    d.update(device_name=device_name or d.get("device_name") or "Android Device", active=True, seen_at=stamp())
    return d


def device_json(d):
    return {"id": str(d["id"]), "user_device_name": d["device_name"], "user_session_name": d["session_name"],
            "created_at": d["created_at"]}


# ----------------------------------------------------------------------------- endpoints

def ep_home(p, ctx):
    s = S()
    movies = sorted(s["movies"], key=lambda m: m["release_date"], reverse=True)
    series = sorted(s["series"], key=lambda m: m["release_date"], reverse=True)
    trending = []
    for t in s["trending"]:
        kind, it = resolve(t["type"], t["id"])
        if it:
            title, image, access = summary(kind, it, ctx)
            lang = names("languages", [it["lang_id"]]) if "lang_id" in it else None
            trending.append({"id": it["id"], "item_id": it["id"], "item_type": kind, "video_title": title,
                             "video_image": image, "language": lang, "access": access})
    sections = []
    for sec in s["dynamic_sections"]:
        items = []
        for key in sec["items"]:
            kind, it = resolve(sec["post_type"], key)
            if not it:
                continue
            title, image, access = summary(kind, it, ctx)
            date = it.get("release_date") or it.get("date")
            items.append({"id": it["id"], "title": title, "image": image, "post_type": kind, "access": access,
                          "is_locked": not ctx.unlocked(it),
                          "language": names("languages", [it["lang_id"]]) if "lang_id" in it else None,
                          "duration": it.get("duration"), "release_date": date,
                          "formatted_release_date": fmt_date(date), "views": str(it["views"])})
        sections.append({"id": sec["id"], "section_name": sec["name"], "section_slug": sec["slug"],
                         "post_type": sec["post_type"], "items": items})
    genre_recs, series_recs = [], []
    for g in s["genres"]:
        gm = [movie_json(m, ctx) for m in movies if g["id"] in m["genre_ids"]]
        gs = [series_json(x, ctx) for x in series if g["id"] in x["genre_ids"]]
        if gm:
            genre_recs.append({"genre_name": g["name"], "movies": gm})
        if gs:
            series_recs.append({"genre_name": g["name"], "series": gs})
    data = {
        "sliders": [{"id": sl["id"], "slider_title": sl["title"], "slider_image": ctx.img("slider-" + sl["id"], 640, 360),
                     "slider_type": sl["type"], "slider_post_id": sl["post_id"], "slider_description": sl["description"]}
                    for sl in s["sliders"]],
        "channels": [channel_json(c, ctx) for c in s["channels"]],
        "trending_items": trending,
        "recent_movies": [movie_json(m, ctx) for m in movies[:10]],
        "recent_series": [series_json(x, ctx) for x in series[:10]],
        "movies": [movie_json(m, ctx) for m in sorted(s["movies"], key=lambda m: -m["views"])],
        "series": [series_json(x, ctx) for x in sorted(s["series"], key=lambda m: -m["views"])],
        "sports": [sport_json(x, ctx) for x in s["sports"]],
        "dynamic_sections": sections,
        "genres_recommendation": genre_recs,
        "series_genres_recommendation": series_recs,
        "live_tv_categories": live_categories(ctx),
        "subscription_plan": user_subscription(ctx.user) if ctx.user else None,
        "all_plans": [plan_json(x) for x in s["plans"]],
        "watchlist": watchlist_items(ctx.user, ctx) if ctx.user else [],
    }
    return {"status": "success", "data": data}


def live_categories(ctx):
    return [{"id": c["id"], "category_name": c["name"],
             "channels": [channel_json(x, ctx) for x in S()["channels"] if x["cat_id"] == c["id"]]}
            for c in S()["live_categories"]]


def ep_genres(p, ctx):
    return ok([{"id": g["id"], "genre_name": g["name"], "genre_slug": g["slug"]} for g in S()["genres"]])


def ep_languages(p, ctx):
    return ok([{"id": g["id"], "language_name": g["name"], "language_slug": g["slug"],
                "language_image": ctx.img("lang-" + g["slug"], 96, 96)} for g in S()["languages"]])


def ep_categories(p, ctx):
    return ok(live_categories(ctx))


def ep_sports_categories(p, ctx):
    return ok([{"id": c["id"], "category_name": c["name"], "category_slug": c["slug"]}
               for c in S()["sports_categories"]])


def _filtered(kind, p):
    items = sorted(S()[kind], key=lambda m: m.get("release_date") or m.get("date") or "", reverse=True)
    if p.get("genre_id"):
        items = [m for m in items if p["genre_id"] in m.get("genre_ids", [])]
    if p.get("lang_id"):
        items = [m for m in items if m.get("lang_id") == p["lang_id"]]
    if p.get("cat_id"):
        items = [m for m in items if m.get("cat_id") == p["cat_id"]]
    if p.get("access") and p["access"].lower() != "all":
        items = [m for m in items if (m.get("access") or "").lower() == p["access"].strip().lower()]
    return page_of(items, p)


def ep_movies(p, ctx):
    return ok([movie_json(m, ctx) for m in _filtered("movies", p)])


def ep_series(p, ctx):
    return ok([series_json(m, ctx) for m in _filtered("series", p)])


def ep_channels(p, ctx):
    return ok([channel_json(m, ctx) for m in _filtered("channels", p)])


def ep_sports(p, ctx):
    return ok([sport_json(m, ctx) for m in _filtered("sports", p)])


def ep_search(p, ctx):
    q = (p.get("q") or "").strip().lower()
    if not q:
        return ok({"movies": [], "series": [], "channels": []}, "Type something to search.")
    hit = lambda text: q in (text or "").lower()
    genre = {g["id"]: g["name"] for g in S()["genres"]}
    # a title or one of the item's genre names (the app's genre chips search by genre name)
    match = lambda it, title: hit(title) or any(hit(genre.get(g)) for g in it.get("genre_ids", []))
    return ok({"movies": [movie_json(m, ctx) for m in S()["movies"] if match(m, m["title"])],
               "series": [series_json(x, ctx) for x in S()["series"] if match(x, x["name"])],
               "channels": [channel_json(c, ctx) for c in S()["channels"] if hit(c["name"])]})


def ep_details(p, ctx):
    want = ALIASES.get((p.get("type") or "").lower())
    if not want:
        return err("Unknown type '%s'." % p.get("type"))
    # movie and sport share the Movie shape in the app, so each falls back to the other
    kinds = {"movie": ["movie", "sport"], "sport": ["sport", "movie"]}.get(want, [want])
    for k in kinds:
        it = find(KINDS[k][0], p.get("id"))
        if it:
            return ok(KINDS[k][1](it, ctx, full=True))
    return err("%s not found." % want.capitalize())


def ep_cast_details(p, ctx):
    c = lookup(S()["cast"], "id", (p.get("id") or "").strip())
    if not c:
        return err("Cast member not found.")
    return ok({"details": cast_json(c, ctx),
               "movies": [movie_json(m, ctx) for m in S()["movies"] if c["id"] in m["cast"]],
               "series": [series_json(x, ctx) for x in S()["series"] if c["id"] in x["cast"]]})


def watchlist_items(u, ctx):
    out = []
    for w in reversed(S()["watchlist"]):
        if w["user_id"] != u["id"]:
            continue
        kind, it = resolve("movie" if w["post_type"] == "Movies" else "series", w["post_id"])
        if not it:
            continue
        title, image, _ = summary(kind, it, ctx)
        out.append({"id": str(w["id"]), "post_id": it["id"], "post_type": w["post_type"] if kind in ("movie", "series") else kind,
                    "title": title, "image": image, "type": kind,
                    "video_image_thumb": ctx.img("movie-%s-thumb" % it["id"], 480, 270) if kind == "movie" else None,
                    "series_main_poster": ctx.img("series-%s-main" % it["id"], 480, 270) if kind == "series" else None})
    return out


def ep_watchlist(p, ctx, method):
    u = need_user(p)
    if method == "GET" and not p.get("action"):
        return ok(watchlist_items(u, ctx))
    action = (p.get("action") or "").lower()
    table = "Movies" if "movie" in (p.get("post_type") or "").lower() else "Shows"
    kind, it = resolve("movie" if table == "Movies" else "series", p.get("post_id"))
    if not it:
        return err("Item not found.")
    mine = [w for w in S()["watchlist"] if w["user_id"] == u["id"] and w["post_id"] == it["id"]]
    title = summary(kind, it, ctx)[0]
    if action == "add":
        if mine:
            return ok(message="%s is already in your watchlist." % title)
        S()["watchlist"].append({"id": STORE.next_id("watchlist"), "user_id": u["id"], "post_id": it["id"],
                                 "post_type": table, "added_at": now()})
        return ok(message="%s added to your watchlist." % title)
    if action == "remove":
        S()["watchlist"][:] = [w for w in S()["watchlist"] if w not in mine]
        return ok(message="%s removed from your watchlist." % title if mine else "%s was not in your watchlist." % title)
    return err("Unknown watchlist action '%s'." % p.get("action"))


def ep_watch_history(p, ctx, method):
    u = need_user(p)
    if method == "GET":
        out = []
        for h in reversed(S()["history"]):
            if h["user_id"] != u["id"]:
                continue
            kind, it = resolve(h["video_type"], h["video_id"])
            if not it:
                continue
            title, image, _ = summary(kind, it, ctx)
            if h.get("episode_id") and kind == "series":
                ep = next((e for se in it["seasons"] for e in se["episodes"] if e["id"] == h["episode_id"]), None)
                if ep:
                    title, image = "%s: %s" % (title, ep["title"]), ctx.img("episode-%s" % ep["id"], 480, 270)
            out.append({"id": str(h["id"]), "video_id": it["id"], "video_type": h["video_type"],
                        "episode_id": h.get("episode_id"), "title": title, "image": image})
        return ok(out)
    kind, it = resolve(p.get("video_type"), p.get("video_id"))
    if not it:
        return err("Video not found.")
    ep_id = p.get("episode_id") or None
    if ep_id and kind == "series":
        ep = next((e for se in it["seasons"] for e in se["episodes"] if e["id"] == ep_id), None)
        if not ep:
            return err("Episode not found.")
        ep["views"] += 1
    it["views"] += 1  # a view counts on every play
    S()["history"][:] = [h for h in S()["history"]
                         if not (h["user_id"] == u["id"] and h["video_id"] == it["id"] and h.get("episode_id") == ep_id)]
    S()["history"].append({"id": STORE.next_id("history"), "user_id": u["id"], "video_id": it["id"],
                           "video_type": p.get("video_type") or kind, "episode_id": ep_id, "watched_at": now()})
    return ok(message="Watch history updated.")


def ep_plans(p, ctx):
    return ok([plan_json(x) for x in S()["plans"]])


def ep_subscription(p, ctx, method):
    action = p.get("action") or ""
    if action == "get_gateways":
        return ok([{"id": g["id"], "gateway_name": g["name"], "gateway_short_info": g["short_info"],
                    "logo_url": ctx.img("gateway-" + g["id"], 160, 80), "status": g["status"], "mode": g["mode"],
                    "public_key": None, "payment_options": g["payment_options"], "instructions": g["instructions"],
                    "whatsapp": g["whatsapp"], "email": g["email"]}
                   for g in S()["gateways"] if g["status"] == "1"])
    if action == "request_payment":
        u = need_user(p)
        plan = lookup(S()["plans"], "id", p.get("plan_id"))
        if not plan:
            return err("Unknown plan.")
        gw = lookup(S()["gateways"], "id", (p.get("gateway") or "relworx").lower())
        if not gw or gw["status"] != "1":
            return err("Payment method '%s' is not available." % p.get("gateway"))
        digits = re.sub(r"\D", "", p.get("phone") or u.get("phone") or "")
        if not re.fullmatch(r"(0|256)?7\d{8}", digits):
            return err("Enter a valid mobile money number, e.g. 0712345678.")
        ref = "CYR-" + secrets.token_hex(6).upper()
        S()["payments"].append({"internal_reference": ref, "reference": "GW-" + secrets.token_hex(4).upper(),
                                "user_id": u["id"], "plan_id": plan["id"], "gateway": gw["id"],
                                "phone": "0" + digits[-9:], "amount": plan["price"], "created": now(),
                                "polls": 0, "status": "pending"})
        log("[payment] %s user %d plan %s UGX %s via %s to %s: pending (never confirmed by this stand-in)"
            % (ref, u["id"], plan["id"], plan["price"], gw["id"], "0" + digits[-9:]))
        return ok({"internal_reference": ref, "reference": S()["payments"][-1]["reference"],
                   "gateway": gw["id"], "payment_url": None, "approval_url": None},
                  "Payment prompt sent to %s. Approve it with your PIN." % ("0" + digits[-9:]))
    if action == "check_status":
        pay = lookup(S()["payments"], "internal_reference", p.get("internal_reference"))
        if not pay or pay["user_id"] != to_int(p.get("user_id")):
            return err("Unknown payment reference.")
        plan = lookup(S()["plans"], "id", pay["plan_id"])
        st = S()["settings"]
        pay["polls"] += 1
        if pay["status"] == "pending" and (pay["polls"] > st["payment_pending_polls"]
                                           or now() - pay["created"] > st["payment_pending_seconds"]):
            pay["status"] = "failed"
            log("[payment] %s failed: not confirmed" % pay["internal_reference"])
        u = find_user(pay["user_id"])
        msg = ("Waiting for you to approve the payment on your phone..." if pay["status"] == "pending"
               else "The payment was not confirmed. No money was taken; please try again.")
        return {"status": pay["status"], "message": msg, "user_id": pay["user_id"], "plan_id": pay["plan_id"],
                "plan_name": plan["name"] if plan else None, "exp_date": int(u.get("exp_date") or 0) if u else 0}
    return err("Unknown subscription action '%s'." % action)


def ep_login(p, ctx, method):
    action = (p.get("action") or "login").strip().lower()
    email = (p.get("email") or "").strip()
    password = p.get("password") or ""
    if action in ("reset_password", "forgot_password", "reset"):
        u = find_user_email(email)
        if not u:
            return err("No account found with this email.")
        if len(password) < 6:
            return err("Password must be at least 6 characters.")
        u["password_hash"] = hash_password(password)
        return {"status": "success", "message": "Password updated successfully. Please sign in."}
    if action in ("register", "signup", "sign_up", "create_account"):
        name = (p.get("name") or "").strip()
        if not name:
            return err("Name is required for registration.")
        if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
            return err("Enter a valid email address.")
        if find_user_email(email):
            return err("An account with this email already exists.")
        if len(password) < 6:
            return err("Password must be at least 6 characters.")
        u = {"id": STORE.next_id("user"), "name": name, "email": email, "password_hash": hash_password(password),
             "phone": "", "phone_verified": False, "phone_locked": False, "last_phone_changed_at": None,
             "address": "", "plan_id": None, "exp_date": 0, "image_b64": None, "image_version": 0,
             "onesignal_id": None}
        S()["users"].append(u)
        msg = "Account created. Welcome, %s!" % name
    elif action in ("login", "signin", "sign_in"):
        u = find_user_email(email)
        if not u or not check_password(password, u["password_hash"]):
            return err("Invalid email or password.")
        msg = "Welcome back, %s!" % u["name"]
    else:
        return err("Unknown login action '%s'." % p.get("action"))
    if p.get("device_id"):
        upsert_device(u["id"], p.get("device_name"), p["device_id"])
    return login_json(u, ctx, msg)


def _new_code(taken):
    while True:
        code = "%06d" % secrets.randbelow(1000000)
        if code not in taken:
            return code


def _live(rows):
    t = now()
    return [r for r in rows if r["expires"] > t]


def ep_profile(p, ctx, method):
    action = (p.get("action") or "").strip()
    if not action:
        return profile_read(p, ctx) if method == "GET" else profile_update(p, ctx)
    fn = PROFILE_ACTIONS.get(action)
    if not fn:
        return err("Unknown profile action '%s'." % action)
    return fn(p, ctx)


def profile_read(p, ctx):
    u = find_user(to_int(p.get("user_id")))
    if not u:
        return err("User not found.")
    return {"status": "success", "data": user_json(u, ctx)}


def profile_update(p, ctx):
    u = need_user(p)
    name = (p.get("name") or "").strip()
    if not name:
        return err("Name cannot be empty.")
    phone = (p.get("phone") or "").strip()
    if phone and phone != u.get("phone"):
        if u.get("phone_locked"):
            return err("Your verified phone number is locked and cannot be changed here.")
        if not re.fullmatch(r"\+?\d{9,15}", phone):
            return err("Enter a valid phone number.")
    image = p.get("image") or ""
    if image:
        try:
            blob = base64.b64decode(image.split(",", 1)[-1], validate=False)
        except (binascii.Error, ValueError):
            return err("The profile picture could not be read.")
        if not (blob.startswith(b"\x89PNG") or blob.startswith(b"\xff\xd8") or blob[8:12] == b"WEBP"):
            return err("The profile picture must be a PNG, JPEG or WebP image.")
    password = p.get("password") or ""
    if password and len(password) < 6:
        return err("Password must be at least 6 characters.")
    u["name"] = name
    if phone and phone != u.get("phone"):
        u.update(phone=phone, phone_verified=False, last_phone_changed_at=stamp())
    if password:
        u["password_hash"] = hash_password(password)
    if image:
        u["image_b64"] = base64.b64encode(blob).decode()
        u["image_version"] += 1
    return ok(message="Profile updated successfully.")


def a_check_session(p, ctx):
    u = find_user(to_int(p.get("user_id")))
    sess = (p.get("session_name") or "").strip()
    d = next((x for x in S()["devices"] if u and x["user_id"] == u["id"] and x["session_name"] == sess), None)
    if not u or (d is not None and not d["active"]):
        return {"status": "logout", "message": "This session was signed out."}
    if d is not None:
        d["seen_at"] = stamp()
    return {"status": "active", "message": "Session is active."}


def a_register_device(p, ctx):
    u = need_user(p)
    if not (p.get("device_id") or "").strip():
        return err("device_id is required.")
    upsert_device(u["id"], p.get("device_name"), p["device_id"].strip())
    return ok(message="Device registered.")


def a_get_devices(p, ctx):
    u = need_user(p)
    return ok([device_json(d) for d in S()["devices"] if d["user_id"] == u["id"] and d["active"]])


def a_delete_device(p, ctx):
    d = lookup(S()["devices"], "id", to_int(p.get("id"), -1))
    if not d or not d["active"]:
        return err("Device not found.")
    d["active"] = False
    return ok(message="%s was signed out." % d["device_name"])


def a_logout_session(p, ctx):
    u = need_user(p)
    did = (p.get("device_id") or "").strip()
    d = next((x for x in S()["devices"] if x["user_id"] == u["id"] and x["session_name"] == did), None)
    if d:
        d["active"] = False
    return ok(message="Signed out.")


def a_request_tv_pairing_code(p, ctx):
    s = S()
    s["pairings"] = _live(s["pairings"])
    code = _new_code({x["code"] for x in s["pairings"]})
    sess = "tv_" + secrets.token_hex(8)
    secs = int(s["settings"]["pairing_seconds"])
    s["pairings"].append({"code": code, "session_name": sess, "device_name": p.get("device_name") or "CyroRa TV",
                          "expires": now() + secs, "user_id": None})
    log("[tv] pairing code %s for session %s" % (code, sess))
    return ok({"code": code, "formatted_code": code[:3] + " " + code[3:], "session_name": sess,
               "qr_url": "%s/media/qr/%s.png" % (ctx.base, sess), "expire_seconds": secs})


def a_check_tv_pairing_status(p, ctx):
    pr = lookup(_live(S()["pairings"]), "session_name", (p.get("session_name") or "").strip())
    if not pr:
        return err("This pairing code has expired. Request a new one.")
    if pr["user_id"] is None:
        return ok(None, "Waiting for a phone to link this TV.")
    u = find_user(pr["user_id"])
    return ok(user_json(u, ctx), "TV linked to %s." % u["name"])


def a_link_tv_code(p, ctx):
    u = need_user(p)
    code = re.sub(r"\D", "", p.get("code") or "")
    pr = lookup(_live(S()["pairings"]), "code", code)
    if not pr:
        return err("Invalid or expired code.")
    if pr["user_id"] not in (None, u["id"]):
        return err("This code was already used.")
    pr["user_id"] = u["id"]
    upsert_device(u["id"], pr["device_name"], pr["session_name"])
    return ok(message="Smart TV linked successfully!")


def a_generate_tv_code(p, ctx):
    u = need_user(p)
    s = S()
    s["tv_codes"] = [c for c in _live(s["tv_codes"]) if c["user_id"] != u["id"]]
    code = _new_code({c["code"] for c in s["tv_codes"]})
    s["tv_codes"].append({"code": code, "user_id": u["id"], "expires": now() + int(s["settings"]["pairing_seconds"])})
    log("[tv] activation code %s for user %d" % (code, u["id"]))
    return ok(code, "Enter this code on your TV.")


def a_tv_login(p, ctx):
    code = re.sub(r"\D", "", p.get("code") or "")
    c = lookup(_live(S()["tv_codes"]), "code", code)
    if not c:
        return err("Invalid or expired TV Activation Code")
    S()["tv_codes"].remove(c)  # one use
    u = find_user(c["user_id"])
    upsert_device(u["id"], p.get("device_name") or "CyroRa TV", p.get("session_name") or "tv_" + secrets.token_hex(8))
    return ok(user_json(u, ctx), "Signed in as %s." % u["name"])


def a_request_phone_otp(p, ctx):
    u = need_user(p)
    digits = re.sub(r"\D", "", p.get("phone") or "")
    if not re.fullmatch(r"(256|0)?7\d{8}", digits):
        return err("Please enter a valid Ugandan mobile number (+2567XXXXXXXX).")
    phone = "+256" + digits[-9:]
    if u.get("phone_locked") and u.get("phone") != phone:
        return err("Your phone number is already verified and locked.")
    if any(o["id"] != u["id"] and o.get("phone") == phone and o.get("phone_verified") for o in S()["users"]):
        return err("This phone number is already used by another account.")
    code = "%06d" % secrets.randbelow(1000000)
    S()["otps"][str(u["id"])] = {"phone": phone, "code": code, "attempts": 0,
                                 "expires": now() + int(S()["settings"]["otp_seconds"])}
    log("[otp] SMS to %s for user %d: code %s" % (phone, u["id"], code))
    return ok({"phone": phone}, "Verification code sent via SMS to %s" % phone)


def a_verify_phone_otp(p, ctx):
    u = need_user(p)
    o = S()["otps"].get(str(u["id"]))
    if not o or o["expires"] < now():
        return err("No valid code. Please request a new verification code.")
    o["attempts"] += 1
    if o["attempts"] > 5:
        del S()["otps"][str(u["id"])]
        return err("Too many attempts. Please request a new verification code.")
    if not secrets.compare_digest((p.get("code") or "").strip(), o["code"]):
        return err("Incorrect verification code.")
    del S()["otps"][str(u["id"])]
    if u.get("phone") != o["phone"]:
        u["last_phone_changed_at"] = stamp()
    u.update(phone=o["phone"], phone_verified=True, phone_locked=True)
    return ok({"phone": o["phone"], "phone_locked": True}, "Phone number successfully verified!")


PROFILE_ACTIONS = {
    "check_session": a_check_session, "register_device": a_register_device, "get_devices": a_get_devices,
    "delete_device": a_delete_device, "logout_session": a_logout_session,
    "request_tv_pairing_code": a_request_tv_pairing_code, "check_tv_pairing_status": a_check_tv_pairing_status,
    "link_tv_code": a_link_tv_code, "generate_tv_code": a_generate_tv_code, "tv_login": a_tv_login,
    "request_phone_otp": a_request_phone_otp, "verify_phone_otp": a_verify_phone_otp,
}


def ep_check_update(p, ctx):
    kind = (p.get("type") or "tv").strip().lower()
    info = S()["app_update"].get(kind)
    if not info:
        return {"status": "error", "message": "Unknown app type '%s'." % kind}
    d = {"status": "success", "update_url": "%s/media/download/cyrora-%s-%s.apk" % (ctx.base, kind, info["version_name"])}
    d.update(info)
    return d


def ep_save_onesignal_id(p, ctx):
    u = need_user(p)
    token = (p.get("onesignal_id") or "").strip()
    if not token:
        return err("onesignal_id is required.")
    u["onesignal_id"] = token
    return ok(message="Push token saved.")


ENDPOINTS = {  # name -> (handler, takes method)
    "home": (ep_home, False), "genres": (ep_genres, False), "languages": (ep_languages, False),
    "sports_categories": (ep_sports_categories, False), "movies": (ep_movies, False),
    "series": (ep_series, False), "channels": (ep_channels, False), "sports": (ep_sports, False),
    "search": (ep_search, False), "categories": (ep_categories, False), "details": (ep_details, False),
    "cast_details": (ep_cast_details, False), "watchlist": (ep_watchlist, True),
    "watch_history": (ep_watch_history, True), "plans": (ep_plans, False),
    "subscription": (ep_subscription, True), "login": (ep_login, True), "profile": (ep_profile, True),
    "check_update": (ep_check_update, False), "save_onesignal_id": (ep_save_onesignal_id, False),
}


# ----------------------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    server_version = "CyroraStub/1.0"
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1])

    def send(self, code, body, ctype, extra=None):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj, code=200):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def handle_any(self):
        url = urllib.parse.urlsplit(self.path)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        if self.command == "POST":
            n = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(n).decode("utf-8", "replace") if n else ""
            if "json" in (self.headers.get("Content-Type") or ""):
                try:
                    params.update({k: str(v) for k, v in json.loads(body or "{}").items()})
                except (ValueError, AttributeError):
                    return self.send_json(err("Malformed JSON body."), 400)
            else:
                params.update({k: v[-1] for k, v in urllib.parse.parse_qs(body, keep_blank_values=True).items()})
        path = url.path
        if "/media/" in path:
            return self.media(path[path.index("/media/") + 7:])
        m = re.search(r"/api/([a-z_]+)\.php$", path)
        if path in ("", "/"):
            return self.send_json(ok(sorted("api/%s.php" % k for k in ENDPOINTS),
                                     "Cyrora API stand-in (stubs/server.py)"))
        if not m or m.group(1) not in ENDPOINTS:
            return self.send_json(err("Unknown endpoint %s" % path), 404)
        fn, with_method = ENDPOINTS[m.group(1)]
        with LOCK:
            try:
                ctx = Ctx(self.base(), params)
                reply = fn(params, ctx, self.command) if with_method else fn(params, ctx)
            except ApiError as e:
                reply = err(str(e))
            if self.command == "POST" or m.group(1) == "subscription":  # the writes (check_status counts polls)
                STORE.save()
        self.send_json(reply)

    def media(self, rest):
        parts = rest.split("/")
        kind, name = parts[0], parts[-1]
        stem = name.rsplit(".", 1)[0]
        if kind == "img" and len(parts) == 3 and re.fullmatch(r"\d{1,4}x\d{1,4}", parts[1]):
            w, h = (min(2048, max(1, int(x))) for x in parts[1].split("x"))
            return self.send(200, solid_png(stem, w, h), "image/png", {"Cache-Control": "max-age=86400"})
        if kind == "qr":
            return self.send(200, qr_png(stem), "image/png")
        if kind == "avatar":
            with LOCK:
                u = find_user(to_int(stem.split("-")[0]))
                blob = base64.b64decode(u["image_b64"]) if u and u.get("image_b64") else None
            if not blob:
                return self.send(200, solid_png("user-" + stem.split("-")[0], 128, 128), "image/png")
            ctype = "image/png" if blob.startswith(b"\x89PNG") else "image/webp" if blob[8:12] == b"WEBP" else "image/jpeg"
            return self.send(200, blob, ctype)
        if kind in ("video", "download"):
            ctype = "application/vnd.android.package-archive" if name.endswith(".apk") else "video/mp4"
            data = media_bytes(stem)
            extra = {"Accept-Ranges": "bytes"}
            if kind == "download":
                extra["Content-Disposition"] = 'attachment; filename="%s"' % name
            rng = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range") or "")
            if rng and (rng.group(1) or rng.group(2)):
                a, b = rng.group(1), rng.group(2)
                start = int(a) if a else max(0, len(data) - int(b))
                end = min(int(b), len(data) - 1) if a and b else len(data) - 1
                if start >= len(data):
                    return self.send(416, b"", ctype, {"Content-Range": "bytes */%d" % len(data)})
                extra["Content-Range"] = "bytes %d-%d/%d" % (start, end, len(data))
                return self.send(206, data[start:end + 1], ctype, extra)
            return self.send(200, data, ctype, extra)
        self.send_json(err("No such media"), 404)


def main():
    ap = argparse.ArgumentParser(description="Cyrora API stand-in (see the top comment).")
    ap.add_argument("--port", type=int, default=8088)
    ap.add_argument("--data", default=os.path.join(HERE, "catalogue.json"), help="catalogue file")
    ap.add_argument("--db", default=os.path.join("/tmp", "cyrora-stub", "state.json"), help="state store")
    ap.add_argument("--reset", action="store_true", help="discard the state store and copy the catalogue again")
    args = ap.parse_args()
    global STORE
    STORE = Store(args.data, args.db, args.reset)
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    log("Cyrora API stand-in on http://127.0.0.1:%d/ (state %s)" % (args.port, args.db))
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == "__main__":
    main()
