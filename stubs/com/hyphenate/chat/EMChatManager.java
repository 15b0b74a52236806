// Stand-in for the Easemob (Hyphenate) chat SDK (com.hyphenate.chat): a plain stand-in, not the
// SDK. Conversations live in memory, keyed by the other party's username.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /**
     * The conversation with username, or null when there is none.
     */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /**
     * Sends a message. With no server to carry it, it is only stored in its conversation.
     */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
    }

    /**
     * Stores a message (sent or received) in the conversation with the other party, creating
     * the conversation if needed. A test adds a conversation this way.
     */
    public synchronized void saveMessage(EMMessage message) {
        String username = message.conversationId();
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        conversation.appendMessage(message);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
