-- Stands for the chat server's all@broadcast.<chat host> address: a chat message sent to
-- all@broadcast.chathost.example goes to every bound session of chathost.example except the
-- sender's own (the app shows its own message locally). Loaded as
-- Component "broadcast.chathost.example" "broadcast_all".
local st = require "util.stanza";
local jid_split, jid_bare = require "util.jid".split, require "util.jid".bare;

local chat_host = module.host:gsub("^broadcast%.", "");

module:hook("message/bare", function(event)
	local stanza = event.stanza;
	local node = jid_split(stanza.attr.to);
	local kind = stanza.attr.type;
	if node ~= "all" or kind == "error" or kind == "groupchat" then
		return;
	end
	local sender = jid_bare(stanza.attr.from);
	local host = prosody.hosts[chat_host];
	for user, user_sessions in pairs(host and host.sessions or {}) do
		if user .. "@" .. chat_host ~= sender then
			for _, session in pairs(user_sessions.sessions or {}) do
				if session.full_jid then
					local copy = st.clone(stanza);
					copy.attr.to = session.full_jid;
					module:send(copy);
				end
			end
		end
	end
	return true;
end);
