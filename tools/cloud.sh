#!/usr/bin/env bash
# Starts the cloud API stand-in (stubs/cloud) on 127.0.0.1, port 8080 or the one given, until stopped.
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B -q test-compile exec:java -Dexec.mainClass=cloud.stub.CloudServerKt -Dexec.classpathScope=test -Dcloud.port="${1:-8080}"
