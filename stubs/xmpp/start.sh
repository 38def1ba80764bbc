#!/usr/bin/env bash
# Stands for the app's chat server (XMPP): runs Debian's prosody with prosody.cfg.lua (or the
# config named as $1, e.g. prosody-scoreonly.cfg.lua) on 127.0.0.1:5222, installing it when
# missing. Creates the account RoosterConnection.connect1 logs in with on the score host (admin,
# with the password the code holds as its default), starts prosody in the background with data,
# pid and log under target/prosody (or $XMPP_RUN_DIR), and returns once the port accepts.
# stop.sh stops it again. Each start begins with empty server data. The TLS certificate of both
# hosts is made once, self-signed, under certs/, with truststore.p12 beside it for the tests' JVM
# (javax.net.ssl.trustStore in the pom's surefire argLine).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
config=$here/${1:-prosody.cfg.lua}
export XMPP_STUBS_DIR=$here
export XMPP_RUN_DIR=${XMPP_RUN_DIR:-$here/../../target/prosody}
ADMIN_PASSWORD=YOUR_PASSWORD_1   # RoosterConnection.getPreferencePassword1()'s default

if ! command -v prosody >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y prosody >/dev/null
fi

"$here/stop.sh"
if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
  echo "start.sh: 127.0.0.1:5222 is already taken by another process" >&2
  exit 1
fi
rm -rf "$XMPP_RUN_DIR/data"
mkdir -p "$XMPP_RUN_DIR/data" "$XMPP_RUN_DIR/certs"
if [ ! -f "$XMPP_RUN_DIR/truststore.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=chathost.example \
    -addext subjectAltName=DNS:chathost.example,DNS:scorehost.example \
    -keyout "$XMPP_RUN_DIR/certs/stub.key" -out "$XMPP_RUN_DIR/certs/stub.crt" 2>/dev/null
  keytool -importcert -noprompt -alias stub -file "$XMPP_RUN_DIR/certs/stub.crt" \
    -keystore "$XMPP_RUN_DIR/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
prosodyctl --config "$config" register admin scorehost.example "$ADMIN_PASSWORD" >/dev/null

setsid prosody --config "$config" -F </dev/null >>"$XMPP_RUN_DIR/prosody.out" 2>&1 &
echo $! >"$XMPP_RUN_DIR/started.pid"
for _ in $(seq 100); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    exit 0
  fi
  if ! kill -0 "$(cat "$XMPP_RUN_DIR/started.pid")" 2>/dev/null; then
    break
  fi
  sleep 0.1
done
echo "start.sh: prosody does not accept on 127.0.0.1:5222; see $XMPP_RUN_DIR/prosody.out and prosody.err" >&2
"$here/stop.sh"
exit 1
