#!/usr/bin/env bash
# Copies the parts of src/main/java that tools/sources.txt lists (files or folders, one a line) to
# target/generated-sources/app, the folder that kotlinc compiles. The list goes once all compile.
set -euo pipefail
BASE=$1 OUT=$2/generated-sources/app
rm -rf "$OUT"; mkdir -p "$OUT"
while read -r p; do
  [ -n "$p" ] && [ "${p#\#}" = "$p" ] || continue
  mkdir -p "$OUT/$(dirname "$p")"
  cp -r "$BASE/src/main/java/$p" "$OUT/$(dirname "$p")/"
done < "$BASE/tools/sources.txt"
