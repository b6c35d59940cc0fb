#!/usr/bin/env python3
"""Pins the resource ids that the first commit's R classes record (src/main/ids) to the resources
the build defines under the same names, so numeric ids compiled into the code keep their values.
Usage: pins.py IDS_DIR R_TXT HAND_PUBLIC_XML OUT_XML"""
import pathlib, re, sys

ids_dir, r_txt, hand, out = sys.argv[1:5]
defined = set()
for line in open(r_txt):
    parts = line.split()
    if len(parts) >= 4 and parts[0] == "int":
        defined.add((parts[1], parts[2]))
hand_text = pathlib.Path(hand).read_text() if pathlib.Path(hand).exists() else ""
taken = set(re.findall(r'<public type="(\w+)" name="(\w+)"', hand_text))
pins = {}
for f in sorted(pathlib.Path(ids_dir).rglob("R*.java")):
    kind = f.stem.split("$")[1] if "$" in f.stem else None
    for line in f.read_text().splitlines():
        m = re.search(r"class (\w+)\s*\{", line)
        if m and m.group(1) != "R" and not m.group(1).startswith("R$"):
            kind = m.group(1)
        m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
        if m and kind and (kind, m.group(1)) in defined and (kind, m.group(1)) not in taken:
            pins[(kind, m.group(1))] = hex(int(m.group(2), 0))
with open(out, "w") as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(pins.items()):
        o.write(f'    <public type="{kind}" name="{name}" id="{value}"/>\n')
    o.write("</resources>\n")
print(f"pins: {len(pins)} ids from {ids_dir}")
