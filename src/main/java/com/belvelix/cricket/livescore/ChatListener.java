/*
 * Callback for receiving each new ChatMessage to add to a chat list.
 */
package com.belvelix.cricket.livescore;

public interface ChatListener {
    void updateChatList(ChatMessage message);

}
