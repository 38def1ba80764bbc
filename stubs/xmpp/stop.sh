#!/usr/bin/env bash
# Stops the chat server stand-in that start.sh started (only the pid it wrote), if it still runs.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
pidfile=${XMPP_RUN_DIR:-$here/../../target/prosody}/started.pid
[ -f "$pidfile" ] || exit 0
pid=$(cat "$pidfile")
if kill -0 "$pid" 2>/dev/null && grep -q prosody "/proc/$pid/cmdline" 2>/dev/null; then
  kill "$pid"
  for _ in $(seq 50); do
    kill -0 "$pid" 2>/dev/null || break
    sleep 0.1
  done
  kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
fi
rm -f "$pidfile"
