-- Stands for the chat server while its chat host does not answer (the app then falls back to the
-- score host): prosody.cfg.lua with chathost.example switched off. Run: start.sh prosody-scoreonly.cfg.lua
Include "prosody.cfg.lua"

VirtualHost "chathost.example"
    enabled = false
