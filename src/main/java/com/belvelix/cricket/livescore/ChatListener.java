package com.belvelix.cricket.livescore;

public interface ChatListener {
    void updateChateList(ChatMessage message);

}
