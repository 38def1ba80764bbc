/*
 * Keeps one shared Smack XMPP connection that receives live score updates and broadcast chat
 * messages, and relays them to static callbacks. connect() targets the first server and registers
 * a device account once through a custom registration IQ, then calls login(). Any exception on
 * that path passes control to connect1(), which targets the second server, creates an account
 * through AccountManager on first use, and also ends in login(). login() picks credentials from
 * the connection0/connection1 flags and attaches a stanza listener that feeds chatListCallback and
 * the score callbacks. Credentials and first-login flags live in private SharedPreferences files,
 * and the connection, context and flags are static and shared by all instances.
 */
package com.belvelix.servisess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.belvelix.cricket.livescore.ChatListener;
import com.belvelix.cricket.livescore.ChatMessage;
import com.belvelix.cricket.livescore.ScoreListCallback;
import com.belvelix.registration.RegisterFieldsIQ;
import com.belvelix.registration.RegistrationIQProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.stringprep.XmppStringprepException;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.sasl.provided.SASLDigestMD5Mechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONObject;

/**
 * Only connect1() registers this object as connection and ping listener, so the callbacks below
 * fire only for the second server's connection.
 */
public class RoosterConnection implements ConnectionListener, PingFailedListener
{
	public final static String TAG = "RoosterConnection";
	/**
	 * Static so that login(), sendChatMessage() and the listeners reach the current connection;
	 * connect() and connect1() replace it on each run.
	 */
	public static XMPPTCPConnection mConnection;
	public static final String mServiceName = "chathost.example";
	public static final String mServiceName1 = "scorehost.example";
	public static Context mApplicationContext;
	public String mUsername;
	public String mPassword;
	public static ChatListener chatListCallback;
	ChatManager chatManager;
	/**
	 * Each JSON message body goes to these from the stanza listener, which skips whichever of them
	 * is null.
	 */
	public static ScoreListCallback liveScoreCall,liveScoreCallFull;
	XMPPTCPConnectionConfiguration.Builder builder ;
	EntityBareJid entityBareJid ;


	public static boolean connectsystem=false;

	/**
	 * These tell login() which credential set to use; connect() and connect1() set exactly one of
	 * them true, and only after their connect() call returns.
	 */
	public static boolean connection0,connection1;



	public static String ownUsername;
	public enum ConnectionState
	{
		CONNECTED, AUTHENTICATED, CONNECTING, DISCONNECTING, DISCONNECTED;
	}

	public enum LoggedInState
	{
		LOGGED_IN, LOGGED_OUT;
	}

	/**
	 * The application context is stored statically because every static preference helper reads
	 * it, so an instance must be built before any of them runs. The stored JID keeps only its part
	 * before "@", e.g. "fan42@host" gives "fan42".
	 */
	public RoosterConnection(Context context)
	{
		mApplicationContext = context.getApplicationContext();
		String jid = PreferenceManager.getDefaultSharedPreferences(mApplicationContext).getString("xmpp_jid", null);
		mPassword = PreferenceManager.getDefaultSharedPreferences(mApplicationContext).getString("xmpp_password", null);

		if (jid != null)
		{
			mUsername = jid.split("@")[0];
		}
		else
		{
			mUsername = null;
		}
	}

	public void logout() {

		if(mConnection.isConnected()){
			mConnection.disconnect();
		}
	}

	/**
	 * Steps run in order: configure the builder, adjust SASL settings, connect, set the flags,
	 * register if "login0" is not stored, then log in. The connect timeout is 100000 ms, i.e. 100
	 * s.
	 */
	public void connect() throws Exception {
		connectsystem=true;
		ownUsername=getPreferenceUsername();
		try {
			builder =
					XMPPTCPConnectionConfiguration.builder();
			builder.setConnectTimeout(100000);
			builder.setXmppDomain(mServiceName);
			builder.setHost(mServiceName);
			builder.setPort(5222);
			builder.setResource("Rooster");
			builder.setDebuggerEnabled(false);
			builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

			// These SASLAuthentication calls change static, process-wide settings, so they also
			// apply to the connection that connect1() builds.
			SASLAuthentication.registerSASLMechanism(new SASLDigestMD5Mechanism());
			SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
			SASLAuthentication.unBlacklistSASLMechanism("DIGEST-MD5");
			SASLAuthentication.unBlacklistSASLMechanism("PLAIN");

			mConnection=null;

			mConnection = new XMPPTCPConnection(builder.build());

			mConnection.connect();

			connection0=true;
			connection1=false;

			// "login0" is stored only when createUser() gets a result-type reply, so a failed
			// registration is tried again on the next connect().
			if(!getPreferencefirstlogin("login0")) {
				createUser();
			}

			login();

		} catch (Exception e) {
			// primary server failed, fall back to the second one
			connect1();
			e.printStackTrace();
		}
	}

	/**
	 * Login exceptions are only printed, so the listeners below are still attached when
	 * authentication fails. Each call adds another stanza listener to the current connection.
	 */
	public static void login() {
		try {

			if(connection0){
				mConnection.login(getPreferenceUsername(), getPreferencePassword());
			}else if(connection1){
				mConnection.login(getPreferenceUsername1(), getPreferencePassword1());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any non-null body is saved as the last message and passed to liveScoreCall.
		messageListener = new ChatMessageListener() {
			@Override
			public void processMessage(Chat chat, Message message) {
				Jid recipient = message.getFrom();
				String recipientName;
				if(recipient.getResourceOrEmpty().toString().equalsIgnoreCase("/")){
					recipientName = recipient.toString().split("/")[0];
				}else{
					recipientName = recipient.getResourceOrEmpty().toString();
				}

				if(message.getBody()!=null) {
					setPreferenceMessage(message.getBody());
					liveScoreCall.updateScoreList(message.getBody());
				}
			}
		};
		// The filter accepts every stanza, so the string checks decide what is handled: the
		// trimmed XML must contain "<message to=", and any stanza carrying a "urn:xmpp:delay"
		// element is dropped.
		mConnection.addPacketListener(new StanzaListener() {
			@Override
			public void processStanza(Stanza stanza) {
				if(stanza.toXML().toString().trim().contains("<message to=")) {
					Message message = (Message) stanza;
					if (!message.toXML().toString().contains("urn:xmpp:delay")) {
						String messagebody = message.getBody();
						String subject = message.getSubject();
						if (message.getBody() != null) {
							String from = message.getFrom().asBareJid().toString();
							String messageid = message.getPacketID();
							// Messages from the server domain or from this device's own JID skip
							// the chat list, as do subjects containing "Message of". setSender
							// receives the body, setTime the subject and setMessage the stanza id.
							// A null subject throws here and is caught, so that message is not
							// added to the chat list.
							if (!from.equalsIgnoreCase(mServiceName) && !from.equalsIgnoreCase(getPreferenceUsername() + "@" + mServiceName)) {
								try {
									if (!subject.contains("Message of")) {
										ChatMessage chatMessage = new ChatMessage();
										chatMessage.setRecipient(from);
										chatMessage.setSender(messagebody);
										chatMessage.setTime(subject);
										chatMessage.setRead(false);
										chatMessage.setMessage(messageid);
										chatListCallback.updateChatList(chatMessage);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Every body, chat text included, is tried as JSON. A body like
							// {"runs":120} is saved and sent to both score callbacks, while plain
							// text throws JSONException and skips this block.
							try {
								// only bodies that parse as JSON are treated as score updates
								JSONObject json = new JSONObject(message.getBody());
								if (message.getBody() != null) {
									setPreferenceMessage(message.getBody());
									if(liveScoreCall!=null) {
										liveScoreCall.updateScoreList(message.getBody());
									}
									if(liveScoreCallFull!=null) {
										liveScoreCallFull.updateScoreList(message.getBody());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, new StanzaFilter() {
			@Override
			public boolean accept(Stanza stanza) {
				return true;
			}
		});
	}
	/**
	 * Sends a chat-type message to the broadcast address with the time in the subject, then adds a
	 * local copy to the chat list under ownUsername. Read ends up true because the second setRead
	 * overwrites the first. If sending throws, the local copy is not added.
	 */
	public static void sendChatMessage(String text,String time)
	{
		Message message = new Message();
		message.setTo("all@broadcast.chathost.example");
		message.setType(Message.Type.chat);
		message.setBody(text);
		message.setSubject(time);
		try {
			mConnection.sendStanza(message);
			ChatMessage chat = new ChatMessage();
			chat.setRead(false);
			chat.setRecipient(ownUsername);
			chat.setSender(text);
			chat.setRead(true);
			chat.setTime(time);
			chatListCallback.updateChatList(chat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ChatMessageListener messageListener;


	/**
	 * Unlike connect(), this path gives the builder credentials, registers the connection and ping
	 * listeners, sets a 100 s reply timeout and installs the broadcast receiver. Exceptions
	 * propagate to the caller, including to connect()'s catch block.
	 */
	public void connect1() throws Exception {
		connectsystem=true;
		ownUsername=getPreferenceUsername();
		builder = XMPPTCPConnectionConfiguration.builder();
		builder.setHost(mServiceName1);
		builder.setXmppDomain(JidCreate.domainBareFrom(mServiceName1));
		builder.setSendPresence(true);
		builder.setDebuggerEnabled(true);
		builder.setPort(5222);
		builder.setUsernameAndPassword(getPreferenceUsername1(), getPreferencePassword1());
		builder.setResource("Rooster");
		builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		setupUiThreadBroadCastMessageReceiver();
		mConnection=null;
		mConnection = new XMPPTCPConnection(builder.build());
		mConnection.addConnectionListener(this);
		PingManager pingManager = PingManager.getInstanceFor(mConnection);
		pingManager.registerPingFailedListener(this);
		mConnection.setPacketReplyTimeout(100000);

		mConnection.connect();
		connection1=true;
		connection0=false;
		// On first use it logs in with the builder's credentials and runs createUser1(). Once the
		// account exists, createUser1() calls connect1() again, so the login() below then works on
		// the replaced static connection.
		if(!getPreferencefirstlogin("login1")) {
			mConnection.login();
			createUser1();
		}

		login();
	}


	/**
	 * Registers on the current connection with a custom IQ. The username is ANDROID_ID plus a
	 * fixed suffix, checked through Localpart, and the password is a random UUID. Credentials are
	 * saved before the reply arrives.
	 */
	public void createUser(){
		String mAndroid_ID="";
		Map<String,String> attributes = new HashMap<String, String>();
		ProviderManager.addIQProvider("Registration", "jabber:iq:registration", new RegistrationIQProvider());
		try {
			String android_id = Settings.Secure.getString(mApplicationContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			mAndroid_ID=android_id+"CpL1";

			// the derived id is the username; the password is random
			android_id=""+Localpart.from(mAndroid_ID);
			String password = UUID.randomUUID().toString();

			setPreferenceUsernameAndPassword(android_id,password);
			attributes.put("username", android_id);
			attributes.put("password", password);
			attributes.put("name", android_id);
			attributes.put("source", "Android");
			attributes.put("mobilenumber", android_id);

			RegisterFieldsIQ registerFieldsIQ = new RegisterFieldsIQ();
			registerFieldsIQ.setFields(attributes);

			// The collector matches the reply by stanza id. nextResult waits up to 10000 ms and
			// returns null on timeout, which leaves "login0" unset.
			StanzaCollector collector = mConnection.createStanzaCollectorAndSend(new StanzaIdFilter(registerFieldsIQ.getStanzaId()), registerFieldsIQ);
			IQ response = collector.nextResult(10000);
			if (response != null && response.getType() == IQ.Type.result) {
				setPreferencefirstlogin("login0",true);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Appends "@" and mServiceName, e.g. "abc" gives "abc@" followed by that domain.
	 */
	public String getDeviceJid(String androidId){
		return androidId+"@"+mServiceName;
	}

	/**
	 * Uses in-band registration with the raw ANDROID_ID as local part and a random UUID password.
	 * Only after createAccount succeeds does it save "userinfo1", disconnect, set "login1" and
	 * rerun connect1(). If the server does not support account creation, nothing changes, and the
	 * next connect1() tries again.
	 */
	public void createUser1()
	{

		AccountManager accountManager=AccountManager.getInstance(mConnection);
		String android_id = Settings.Secure.getString(mApplicationContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.e("~!~~~~~>Android ID 1", "Android_ID : " + android_id);

		Map<String,String> attributes = new HashMap<String, String>();

		attributes.put("name", "android");
		try{
			Localpart localpart =  Localpart.from(android_id);
			if(accountManager.supportsAccountCreation()) {
				accountManager.sensitiveOperationOverInsecureConnection(false);
				String password = UUID.randomUUID().toString();
				accountManager.createAccount(localpart, password, attributes);
				setPreferenceUsernameAndPassword1(android_id, password);
				mConnection.disconnect();
				setPreferencefirstlogin("login1",true);
				connect1();

			}
		}catch(Exception e)
		{
			Log.e("ExceptionCreateUser",""+e.toString());
		}

	}

	public BroadcastReceiver uiThreadMessageReceiver;

	/**
	 * Any earlier receiver is unregistered first, because connect1() can run repeatedly. The
	 * "sendmessage" broadcast carries the body in "b_body" and the recipient JID in "b_to".
	 */
	public void setupUiThreadBroadCastMessageReceiver()
	{
		if (uiThreadMessageReceiver != null) {
			mApplicationContext.unregisterReceiver(uiThreadMessageReceiver);
		}
		uiThreadMessageReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals("com.belvelix.cricket.livescore.sendmessage"))
				{
					sendMessage(intent.getStringExtra("b_body"), intent.getStringExtra("b_to"));
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvelix.cricket.livescore.sendmessage");
		mApplicationContext.registerReceiver(uiThreadMessageReceiver, filter);
	}

	/**
	 * Sends through the chat2 ChatManager to a bare JID built from toID; an invalid JID or a
	 * dropped connection is printed and nothing is sent. Every call adds another empty outgoing
	 * listener.
	 */
	public void sendMessage(String body, String toID)
	{
		chatManager = ChatManager.getInstanceFor(mConnection);
		try {
			entityBareJid = JidCreate.entityBareFrom(toID);
			chatManager.chatWith(entityBareJid).send(body);
		} catch (InterruptedException | XmppStringprepException e) {
			e.printStackTrace();
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}

		chatManager.addOutgoingListener(new OutgoingChatMessageListener() {
			@Override
			public void newOutgoingMessage(EntityBareJid to, Message message, org.jivesoftware.smack.chat2.Chat from) {

			}
		});
	}
	/**
	 * Closes the connection and receiver, then starts over with connect() against the first
	 * server, discarding its exceptions. connectionClosedOnError calls this, so an error close
	 * leads to a full reconnect.
	 */
	public void disconnect()
	{
		if(mConnection != null)
		{
			mConnection.disconnect();
		}
		mConnection = null;
		if(uiThreadMessageReceiver != null)
		{
			mApplicationContext.unregisterReceiver(uiThreadMessageReceiver);
			uiThreadMessageReceiver = null;
		}
		try {
			connect();
		}catch (Exception e){

		}
	}

	@Override
	public void connected(XMPPConnection connection) {
		RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;
	}

	/**
	 * If "userinfo" still holds the default "admin1" name, registration runs on the current
	 * connection. Either way, the app is then told by broadcast that authentication finished.
	 */
	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		if(getPreferenceUsername().trim().equalsIgnoreCase("admin1")){
			createUser();
		}
		RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;
		showContactListActivityWhenAuthenticated();
	}

	@Override
	public void connectionClosed() {
		RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
		disconnect();
	}

	@Override
	public void reconnectingIn(int seconds) {
		RoosterConnectionService.sConnectionState = ConnectionState.CONNECTING;
	}

	/**
	 * After Smack reconnects, it logs in again with the builder's credentials if connected; errors
	 * are ignored.
	 */
	@Override
	public void reconnectionSuccessful() {
		RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;
		try {
			if(mConnection.isConnected()){
				mConnection.login();
			}
		}catch (Exception e){

		}
	}

	/**
	 * With the default username it retries registration; otherwise it reconnects from the first
	 * server through connect().
	 */
	@Override
	public void reconnectionFailed(Exception e) {
		RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;

		try {
			if(getPreferenceUsername().trim().equalsIgnoreCase("admin1")){
				createUser();
			}else {
				connect();
			}
		}catch (Exception e1){

			e1.printStackTrace();
		}
	}

	@Override
	public void pingFailed() {

	}

	/**
	 * setPackage limits the broadcast to this app.
	 */
	public void showContactListActivityWhenAuthenticated()
	{
		Intent i = new Intent("com.belvelix.cricket.livescore.uiauthenticated");
		i.setPackage(mApplicationContext.getPackageName());
		mApplicationContext.sendBroadcast(i);
	}

	/**
	 * "userinfo" holds the first server's credentials and "userinfo1" the second's. apply() writes
	 * asynchronously.
	 */
	public void setPreferenceUsernameAndPassword(String username,String password)
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("username",username);
		edit.putString("password",password);
		edit.apply();
	}

	public void setPreferenceUsernameAndPassword1(String username,String password)
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("userinfo1", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("username",username);
		edit.putString("password",password);
		edit.apply();
	}

	/**
	 * The defaults are returned until createUser() or createUser1() stores values. authenticated()
	 * and reconnectionFailed() test for "admin1" to detect that state.
	 */
	public static String getPreferenceUsername()
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return prefs.getString("username","admin1");
	}

	public static String getPreferenceUsername1()
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("userinfo1", Context.MODE_PRIVATE);
		return prefs.getString("username","admin");
	}

	public static String getPreferencePassword()
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return prefs.getString("password","YOUR_PASSWORD");
	}


	public static String getPreferencePassword1()
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("userinfo1", Context.MODE_PRIVATE);
		return prefs.getString("password","YOUR_PASSWORD_1");
	}

	/**
	 * The "messages" file holds the last body under "msg" and the first-login flags under "login0"
	 * and "login1".
	 */
	public static void setPreferenceMessage(String message)
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("messages", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("msg",message);
		edit.apply();
	}

	public static void setPreferencefirstlogin(String login,boolean registered)
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("messages", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(login,registered);
		edit.apply();
	}

	/**
	 * Returns false for a key that was never stored.
	 */
	public boolean getPreferencefirstlogin(String login)
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("messages", Context.MODE_PRIVATE);
		return prefs.getBoolean(login,false);
	}

	public String getPreferenceMessage()
	{
		final SharedPreferences prefs = mApplicationContext.getSharedPreferences("messages", Context.MODE_PRIVATE);
		return prefs.getString("msg","");
	}
}
