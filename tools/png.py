#!/usr/bin/env python3
"""Writes a placeholder PNG: one solid shape (a circle, or with "rect" a square) of the given colour.
Usage: png.py OUT SIZE RRGGBB [rect]"""
import struct, sys, zlib

out, size, colour = sys.argv[1], int(sys.argv[2]), bytes.fromhex(sys.argv[3])
rows = b""
r = size / 2
for y in range(size):
    row = b"\0"
    for x in range(size):
        inside = len(sys.argv) > 4 or (x - r + .5) ** 2 + (y - r + .5) ** 2 <= r * r
        row += colour + (b"\xff" if inside else b"\0")
    rows += row

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

with open(out, "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
