-- Stands for the score host's account creation by its admin: a logged-in admin (admins option)
-- creates another account with a jabber:iq:register set to the host, as Smack's
-- AccountManager.createAccount sends it (conflict when the account exists). Stock prosody lets a
-- logged-in user change only its own registration; every other request goes on to it.
local st = require "util.stanza";
local usermanager = require "core.usermanager";
local nodeprep = require "util.encodings".stringprep.nodeprep;

module:hook("iq/host/jabber:iq:register:query", function(event)
	local session, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "set" or session.type ~= "c2s" or not session.username then
		return;
	end
	if not usermanager.is_admin(session.username .. "@" .. session.host, module.host) then
		return;
	end
	local query = stanza.tags[1];
	local username = nodeprep(query:get_child_text("username") or "");
	local password = query:get_child_text("password");
	if not username or username == "" or username == session.username or not password then
		return;
	end
	if usermanager.user_exists(username, module.host) then
		session.send(st.error_reply(stanza, "cancel", "conflict"));
	elseif usermanager.create_user(username, password, module.host) then
		module:log("info", "admin %s created account %s", session.username, username);
		session.send(st.reply(stanza));
	else
		session.send(st.error_reply(stanza, "wait", "internal-server-error"));
	end
	return true;
end, 10);
