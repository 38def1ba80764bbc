-- Stands for the app's chat server (XMPP, RoosterConnection): Debian's prosody with the chat host
-- chathost.example and the fallback score host scorehost.example on 127.0.0.1:5222, in-band
-- registration and authentication over TLS (certificate made by start.sh). start.sh runs it (XMPP_RUN_DIR: data, pid
-- and log, under target/prosody; XMPP_STUBS_DIR: this folder, for the two modules beside it).
local run = ENV_XMPP_RUN_DIR
local stubs = ENV_XMPP_STUBS_DIR

run_as_root = true
daemonize = false
pidfile = run .. "/prosody.pidfile"
data_path = run .. "/data"
certificates = run .. "/certs"
plugin_paths = { stubs }
log = { info = run .. "/prosody.log", error = run .. "/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }

modules_enabled = { "tls", "saslauth", "roster", "disco", "ping", "register" }
modules_disabled = { "s2s" }
ssl = { certificate = run .. "/certs/stub.crt", key = run .. "/certs/stub.key" }

c2s_require_encryption = true
allow_registration = true
authentication = "internal_hashed"

VirtualHost "chathost.example"

-- all@broadcast.chathost.example: a message to it reaches every other online user of the chat host.
Component "broadcast.chathost.example" "broadcast_all"

VirtualHost "scorehost.example"
    -- the account RoosterConnection.connect1 logs in with to create the device's account
    admins = { "admin@scorehost.example" }
    modules_enabled = { "admin_register" }
