#!/usr/bin/env bash
# Starts the app in Robolectric from the manifest's launcher (src/test/java/.../AppStart.kt):
# prints the text of the screen it shows and saves a screenshot to target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash tools/test.sh -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
